/*
 * Reads SDK settings from the manifest meta-data of the application held by Q1ContextWrapper,
 * fetching the bundle anew on every call. All typed getters go through getString, so a value given
 * as a number or boolean is first turned into text and then parsed. A missing key or missing
 * meta-data reads as null text, which the typed getters turn into their defaults.
 */
package com.q1.sdk.common.utils;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.q1.common.Q1ContextWrapper;

/**
 * Reads the SDK's settings from the game's manifest meta-data, anew each time.
 */
public class MetaUtils {

    public static final String Q1_APP_ID = "Q1_APP_ID";
    public static final String Q1_APP_KEY = "Q1_APP_KEY";
    public static final String Q1_HOST = "Q1_HOST";
    public static final String Q1_DNS_TYPE = "Q1_DNS_TYPE";
    public static final String Q1_HTTP_DNS = "Q1_HTTP_DNS";
    public static final String Q1_GOOGLE_DNS = "Q1_GOOGLE_DNS";
    public static final String Q1_DEBUG = "Q1_DEBUG";
    public static final String Q1_EVADE = "Q1_EVADE";

    public static String appId() {
        return getString(Q1_APP_ID);
    }

    public static String appKey() {
        return getString(Q1_APP_KEY);
    }

    /**
     * The value as text (a number given in the manifest is read as one), or null.
     */
    public static String getString(String key) {
        Object value = metaData().get(key);
        // String.valueOf lets non-string meta-data through; for example, a boolean true becomes
        // "true".
        return value == null ? null : String.valueOf(value);
    }

    public static int getInt(String key, int defaultValue) {
        // Example: "  42 " gives 42, while "abc" or a missing key gives defaultValue.
        return ParseUtils.stringToInt(getString(key), defaultValue);
    }

    public static boolean getBoolean(String key) {
        // Boolean.parseBoolean accepts only "true" in any case; null or any other text gives
        // false.
        return Boolean.parseBoolean(getString(key));
    }

    private static Bundle metaData() {
        try {
            String packageName = Q1ContextWrapper.getApplication().getPackageName();
            Bundle metaData = Q1ContextWrapper.getApplication().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data yields the empty bundle, so get is never called on null.
            return metaData == null ? Bundle.EMPTY : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
