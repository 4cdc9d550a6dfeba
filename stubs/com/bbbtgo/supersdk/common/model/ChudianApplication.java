// Stand-in for the channel SDK's application (outside code, not to be had here): its setup hands
// ChudianSDK the app's context.
package com.bbbtgo.supersdk.common.model;

import android.app.Application;

public class ChudianApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ChudianSDK.init(getApplicationContext());
    }
}
