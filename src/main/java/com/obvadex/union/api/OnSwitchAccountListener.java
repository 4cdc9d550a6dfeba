package com.obvadex.union.api;

import android.os.Bundle;

/**
 * Called after the channel switched to another account; the bundle carries key_user_id and
 * key_token of the new account.
 */
public interface OnSwitchAccountListener {
    /**
     * EgSDK reads it again at each use, so it can be set at any time.
     */
    void onSwitchAccount(Bundle data);
}
