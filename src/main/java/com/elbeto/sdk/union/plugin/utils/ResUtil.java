/*
 * Each getter asks Resources.getIdentifier for a name of one type in the context's package and
 * gets 0 back when no such resource exists. UnionExample uses getID to find views in the privacy
 * dialogs.
 */
package com.elbeto.sdk.union.plugin.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResUtil {

    public static int getLayoutID(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getID(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getStringID(String name, Context context) {
        return getIdentifier(name, "string", context);
    }

    private static int getIdentifier(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
