/*
 * Looks up the running game's own package info.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The game's package.
 */
public class AppUtils {

    /**
     * The game's package info, or null when the system has none.
     */
    public static PackageInfo getCurPackageInfo(Context context) {
        try {
            // Flags of 0 ask for the basic info only; NameNotFoundException gives null, so callers
            // must check the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
