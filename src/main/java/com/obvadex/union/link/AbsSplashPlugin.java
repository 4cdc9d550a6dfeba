package com.obvadex.union.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A channel's splash: the class that the application meta-data "egsdk_splash_plugin" names. The
 * splash activity hands itself to showSplash, and the plug-in goes on to the game when it is done.
 */
public abstract class AbsSplashPlugin {
    protected Context mContext;

    public AbsSplashPlugin(Context context) {
        mContext = context;
    }

    /**
     * Called from the splash activity's onCreate. Nothing here moves on from the splash; the
     * plug-in calls startGameLaunchActivity itself.
     */
    public abstract void showSplash(Activity activity);

    /**
     * Starts the game's launch activity, which the meta-data "egsdk_game_launch_activity" names,
     * and finishes the splash.
     */
    public void startGameLaunchActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, AbsSdkPlugin.getMetaData(activity, "egsdk_game_launch_activity"));
        activity.startActivity(intent);
        activity.finish();
    }
}
