/*
 * Holds, in a static field, the application end time that InitCoreReportHelper.reportSdkInitEnd
 * puts into its report; it stays 0 until something sets it.
 */
package com.q1.sdk.report;

/**
 * Times of the SDK's start.
 */
public class SDKInitTimeManager {

    private static long applicationEndTime;

    public static void setApplicationEndTime(long time) {
        applicationEndTime = time;
    }

    public static long getApplicationEndTime() {
        return applicationEndTime;
    }
}
