// Stand-in for the channel SDK's pay callback (outside code, not to be had here).
package com.bbbtgo.supersdk.common.callback;

public interface ISdkPayCallback {
    void onPaySuccess();

    void onPayFailed(String errorMsg);

    void onPayCancel();
}
