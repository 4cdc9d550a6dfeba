/*
 * Plugs the ChudianSDK application class into the ISdkApplication proxy hooks: the create,
 * attach-base-context and configuration-change hooks each call the matching superclass method, so
 * the SDK sees the host application's lifecycle.
 */
package com.obvadex.union.impl;

import android.content.Context;
import android.content.res.Configuration;

import com.bbbtgo.supersdk.common.model.ChudianApplication;
import com.obvadex.union.link.ISdkApplication;

public class EGameChuDianApplicationPlugin extends ChudianApplication implements ISdkApplication {

    /**
     * Takes no action; the class name passed in is ignored.
     */
    @Override
    public void onApplicationPluginCreate(String assetsApplicationClassName) {

    }

    @Override
    public void onProxyCreate() {
        super.onCreate();
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
