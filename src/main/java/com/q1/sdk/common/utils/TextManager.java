/*
 * Looks up the SDK's texts by resource id via ResUtils.
 */
package com.q1.sdk.common.utils;

/**
 * The SDK's texts.
 */
public class TextManager {

    public static String getTextByResId(int resId) {
        return ResUtils.getString(resId);
    }
}
