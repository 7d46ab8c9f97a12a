/*
 * A single shared instance that writes each error to the Android error log under Q1SDK, tag before
 * message.
 */
package com.q1.common.error;

import android.util.Log;

/**
 * Collects the SDK's errors; for now it logs them.
 */
public class Q1SDKExceptionManager {

    private static final Q1SDKExceptionManager INSTANCE = new Q1SDKExceptionManager();

    public static Q1SDKExceptionManager getInstance() {
        return INSTANCE;
    }

    public void onException(String msg, String tag) {
        Log.e("Q1SDK", tag + " " + msg);
    }
}
