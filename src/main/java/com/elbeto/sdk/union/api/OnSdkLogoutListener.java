package com.elbeto.sdk.union.api;

import android.os.Bundle;

/**
 * The game's logout listener; when the game sets none, a logout restarts the app.
 */
public interface OnSdkLogoutListener {
    /**
     * AbsSDKPlugin has no notify method for this, so plug-ins call it themselves.
     */
    void onLogout(Bundle data);
}
