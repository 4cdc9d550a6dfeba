/*
 * Uses the ChudianSDK privacy dialog as the splash step. Agreeing starts the game's launch
 * activity, while disagreeing finishes every activity and kills the process, so the game never
 * starts.
 */
package com.obvadex.union.impl;

import android.app.Activity;
import android.content.Context;

import com.bbbtgo.supersdk.common.callback.OnPrivacyListener;
import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.obvadex.union.link.AbsSdkPlugin;
import com.obvadex.union.link.AbsSplashPlugin;

public class EGameChudianSplashPlugin extends AbsSplashPlugin{
    public EGameChudianSplashPlugin(Context context) {
        super(context);
    }

    @Override
    public void showSplash(final Activity activity) {
            ChudianSDK.showPrivacyDialog(activity, new OnPrivacyListener() {
            @Override
            public void onDisagree() {
                // Refusing ends the app completely; no launch activity is started.
                AbsSdkPlugin.finishAllActivitys();
                AbsSdkPlugin.killProcess();
            }

            @Override
            public void onAgree() {
                startGameLaunchActivity(activity);
            }
        });
    }
}
