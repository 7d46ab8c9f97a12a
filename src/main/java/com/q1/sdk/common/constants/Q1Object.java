/*
 * Gives the SDK's classes a shared logger that writes every level under one tag, and a report tag
 * taken from the runtime class.
 */
package com.q1.sdk.common.constants;

import android.util.Log;

/**
 * Base of the SDK's objects: the shared logger and a tag for reports.
 */
public class Q1Object {

    public static final Logger SDKLogger = new Logger();

    /**
     * Uses the runtime class, so each subclass reports its own simple name without overriding
     * this.
     */
    public String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * Logs under the tag {@code Q1SDK}.
     */
    public static class Logger {

        private static final String TAG = "Q1SDK";

        public void d(String msg) {
            Log.d(TAG, msg);
        }

        public void i(String msg) {
            Log.i(TAG, msg);
        }

        public void w(String msg) {
            Log.w(TAG, msg);
        }

        public void e(String msg) {
            Log.e(TAG, msg);
        }
    }

    public static class Q1InitObject extends Q1Object {
    }

    public static class Q1HttpObject extends Q1Object {
    }

    public static class Q1OtherObject extends Q1Object {
    }
}
