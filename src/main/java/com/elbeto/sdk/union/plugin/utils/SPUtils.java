/*
 * getInstance opens a private preferences file by name on each call. put writes through apply, so
 * getBoolean sees the value at once while the disk write finishes in the background.
 */
package com.elbeto.sdk.union.plugin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one SharedPreferences file.
 */
public class SPUtils {
    private final SharedPreferences mPreferences;

    private SPUtils(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static SPUtils getInstance(Context context, String fileName) {
        return new SPUtils(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
