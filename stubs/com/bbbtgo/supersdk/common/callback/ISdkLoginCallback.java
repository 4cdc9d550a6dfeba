// Stand-in for the channel SDK's login callback (outside code, not to be had here).
package com.bbbtgo.supersdk.common.callback;

import android.os.Bundle;

public interface ISdkLoginCallback {
    void onLoginSuccess(String uid, String token, Bundle args);

    void onLoginFailed(String errorMsg);
}
