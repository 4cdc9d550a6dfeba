/*
 * Game's pay listener: success, failure with message, and cancel.
 */
package com.elbeto.sdk.union.api;

public interface OnSdkPayListener {
    void onPaySuccess();

    void onPayFailed(String errorMsg);

    void onPayCancel();
}
