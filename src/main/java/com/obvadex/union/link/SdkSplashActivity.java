/*
 * Serves as the launcher activity, building the channel's splash plug-in from the meta-data and
 * handing itself to it. Going on to the game is left to the plug-in.
 */
package com.obvadex.union.link;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The launcher activity: it shows the channel's splash, the AbsSplashPlugin that the meta-data
 * "egsdk_splash_plugin" names.
 */
public class SdkSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = AbsSdkPlugin.getMetaData(this, "egsdk_splash_plugin");
        AbsSplashPlugin plugin;
        try {
            // The splash plug-in receives this activity as its Context, not the application
            // context.
            plugin = (AbsSplashPlugin) Class.forName(className).getConstructor(Context.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("splash plug-in " + className + " cannot be created", e);
        }
        // The activity does nothing more; AbsSplashPlugin.startGameLaunchActivity starts the game
        // and finishes this activity.
        plugin.showSplash(this);
    }
}
