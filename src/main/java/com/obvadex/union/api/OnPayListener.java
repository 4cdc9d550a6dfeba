/*
 * Pay outcome, delivered on the UI thread by AbsSdkPlugin's notify methods.
 */
package com.obvadex.union.api;

import android.os.Bundle;

public interface OnPayListener {
    void onPaySuccess(Bundle data);

    void onPayFailed(String errorMsg);

    void onPayCancel();
}
