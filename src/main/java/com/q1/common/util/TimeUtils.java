/*
 * Gives the Unix time in whole seconds as text, and a shared, synchronized tap guard measured in
 * time since boot, which wall-clock changes do not affect.
 */
package com.q1.common.util;

import android.os.SystemClock;

/**
 * Time helpers.
 */
public class TimeUtils {

    private static final long CLICK_INTERVAL_MS = 500;

    /**
     * Starting at -500 lets the first call pass even when the time since boot is below 500 ms.
     */
    private static long lastPassTime = -CLICK_INTERVAL_MS;

    /**
     * The current Unix time in seconds, as text.
     */
    public static String getNowTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Guards against a double tap: false within 500 ms of the last call that passed.
     */
    public static synchronized boolean isNotFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: a pass at 1000 makes a call at 1300 return false without moving lastPassTime,
        // so a call at 1500 passes.
        if (now - lastPassTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastPassTime = now;
        return true;
    }
}
