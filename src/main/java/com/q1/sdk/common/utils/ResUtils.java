/*
 * Resolves string resources through the application context that Q1ContextWrapper holds.
 */
package com.q1.sdk.common.utils;

import com.q1.common.Q1ContextWrapper;

/**
 * The SDK's resources.
 */
public class ResUtils {

    public static String getString(int resId) {
        return Q1ContextWrapper.getApplication().getString(resId);
    }
}
