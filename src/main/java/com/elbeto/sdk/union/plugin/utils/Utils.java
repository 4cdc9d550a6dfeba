package com.elbeto.sdk.union.plugin.utils;

import android.content.Context;

public class Utils {

    /**
     * Starts the utilities that look things up at run time: SDKRx's resource look-ups and
     * SDKConfig, which reads the agreement URLs from the assets.
     */
    public static void init(Context context) {
        // The example calls SDKConfig.init alone, with an activity, before its privacy prompt.
        SDKRx.init(context);
        SDKConfig.init(context);
    }
}
