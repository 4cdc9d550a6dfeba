/*
 * Told after logout; AbsSdkPlugin.logout passes empty user id and token.
 */
package com.obvadex.union.api;

import android.os.Bundle;

public interface OnLogoutListener {
    void onLogout(Bundle data);
}
