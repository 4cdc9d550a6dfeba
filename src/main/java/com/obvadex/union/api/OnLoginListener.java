package com.obvadex.union.api;

import android.os.Bundle;

/**
 * Login result from the channel plug-in; the bundle carries key_user_id and key_token.
 */
public interface OnLoginListener {
    void onLoginSuccess(Bundle data);

    /**
     * Called on the UI thread when the plug-in calls notifyLoginFailed.
     */
    void onLoginFailed(String errorMsg);
}
