package com.elbeto.sdk.union.api;

import com.elbeto.sdk.union.bridge.UserInfo;

/**
 * The game's login listener; it hears of a login only once the union server verified it.
 */
public interface OnSdkLoginListener {
    /**
     * Reached through notifyLoginSuccess, which delivers it on the UI thread.
     */
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String errorMsg);
}
