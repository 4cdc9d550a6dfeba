// Stand-in for the channel SDK's privacy dialog listener (outside code, not to be had here).
package com.bbbtgo.supersdk.common.callback;

public interface OnPrivacyListener {
    void onDisagree();

    void onAgree();
}
