package com.obvadex.union.link;

import android.content.Context;
import android.content.res.Configuration;

/**
 * A channel's application setup, run through the proxy application: the class that the
 * application meta-data "egsdk_application_plugin" names.
 */
public interface ISdkApplication {
    /**
     * Called first, with the same meta-data value that named this class.
     */
    void onApplicationPluginCreate(String assetsApplicationClassName);

    void onProxyAttachBaseContext(Context base);

    /**
     * Runs after activity tracking has started.
     */
    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);
}
