package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public final class UrlConfig {
    // the manifest's <meta-data> that holds the ad server's base URL
    private static final String BASE_URL_KEY = "com.miui.zeus.mimo.sdk.BASE_URL";

    private UrlConfig() {
    }

    /**
     * Reads the value from the app's own manifest meta-data. Any failure, including a manifest
     * with no meta-data at all, is logged and returns an empty string. Meta-data that lacks this
     * key returns null.
     */
    public static String getBaseUrl(Context context) {
        try {
            return context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString(BASE_URL_KEY);
        } catch (Exception e) {
            Logger.error("UrlConfig", "no base URL in the manifest", e);
            return "";
        }
    }
}
