// Stand-in for the channel SDK's account state callback (outside code, not to be had here).
package com.bbbtgo.supersdk.common.callback;

public interface ISdkStateChangeCallback {
    void onLogout();

    void onSwitchAccount(String userId, String token);
}
