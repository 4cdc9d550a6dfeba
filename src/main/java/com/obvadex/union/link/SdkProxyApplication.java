/*
 * Acts as the app's Application, loading the channel's setup class from the meta-data and
 * forwarding its own callbacks to it. The class is created during attachBaseContext, the earliest
 * callback, and in onCreate activity tracking is registered before the channel's create hook runs.
 */
package com.obvadex.union.link;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The app's application: it runs the channel's application setup, the ISdkApplication that the
 * meta-data "egsdk_application_plugin" names, and keeps track of the app's activities.
 */
public class SdkProxyApplication extends Application {
    /**
     * Set in attachBaseContext, so onCreate and onConfigurationChanged can rely on it.
     */
    private ISdkApplication mSdkApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String className = AbsSdkPlugin.getMetaData(this, "egsdk_application_plugin");
        try {
            // The class needs a public no-argument constructor; any reflective failure stops app
            // startup with IllegalStateException.
            mSdkApplication = (ISdkApplication) Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("application plug-in " + className + " cannot be created", e);
        }
        // The plug-in first receives its own class name, then the base context.
        mSdkApplication.onApplicationPluginCreate(className);
        mSdkApplication.onProxyAttachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before onProxyCreate and before any activity, so the splash is tracked too.
        AbsSdkPlugin.trackActivities(this);
        mSdkApplication.onProxyCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSdkApplication.onProxyConfigurationChanged(newConfig);
    }
}
