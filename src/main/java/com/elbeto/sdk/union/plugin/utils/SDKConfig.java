/*
 * Loads the privacy and user agreement URLs from an ini-style properties file in the app assets
 * and keeps the privacy-consent flag in a dedicated preferences file. init must run first, because
 * the constructor is the only place that assigns SP_UTILS and the URLs. Every static getter and
 * the consent accessors read that shared static state, and each later init overwrites it.
 */
package com.elbeto.sdk.union.plugin.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SDKConfig {

    private static final String CONFIG_FILE_NAME = "jzusdk" + File.separator + "jzu_sdk_config.ini";
    private static SPUtils SP_UTILS = null;
    private static final String SDK_SP_FILE = "jzu_channel_sdk";
    private static final String IS_AGREE_DONE = "is_agree_done";


    /**
     * Returns false until setAgreePrivacy(true) has been stored.
     */
    public static boolean isAgreePrivacy() {
        return SP_UTILS.getBoolean(IS_AGREE_DONE, false);
    }

    public static void setAgreePrivacy(boolean isAgeePrivacy) {
        SP_UTILS.put(IS_AGREE_DONE, isAgeePrivacy);
    }

    private static String privacyUrl;
    private static String userAgreementUrl;


    /**
     * Throws if either URL is empty or missing, including when the asset could not be read, so
     * init fails fast on a bad config.
     */
    private SDKConfig(Context context) {
        SP_UTILS = SPUtils.getInstance(context, SDK_SP_FILE);
        Properties properties = readAssetsConfig(context, CONFIG_FILE_NAME);
        if (properties != null) {
            privacyUrl = properties.getProperty("privacy_url");
            userAgreementUrl = properties.getProperty("user_agreement_url");
        }

        if (TextUtils.isEmpty(privacyUrl) || TextUtils.isEmpty(userAgreementUrl)) {
            throw new RuntimeException("jzusdk config exception. jzu_sdk_config.ini config error, " + "h5game_url" + " read exception, please check jzusdk/" + "jzu_sdk_config.ini" + ".");
        }
    }

    /**
     * Returns null only when the asset cannot be opened; if loading fails after opening, the
     * Properties object is returned holding whatever was read before the error.
     */
    public static Properties readAssetsConfig(Context context, String fileName) {
        Properties properties = null;
        try (InputStream is = context.getResources().getAssets().open(fileName)) {
            properties = new Properties();
            properties.load(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }


    public static SDKConfig init(Context context) {
        return new SDKConfig(context);
    }

    public static String getPrivacyUrl() {
        return privacyUrl;
    }

    public static String getUserAgreementUrl() {
        return userAgreementUrl;
    }
}
