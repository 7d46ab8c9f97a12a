/*
 * Keeps the start-up time tags in one shared instance and sends the start's reports.
 * reportSdkInitEnd sends the provider cost and duration the caller measured, together with the
 * application end time from SDKInitTimeManager. reportOnAppInstall sends the install times it is
 * given. Both go through SDKReporterUtils.track, so they wait in the queue until
 * ReporterManager.init.
 */
package com.q1.sdk.report.utils;

import com.q1.sdk.report.ParamsHelper;
import com.q1.sdk.report.SDKInitTimeManager;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.report.constants.EventEnums;

/**
 * The start's time tags and its reports.
 */
public class InitCoreReportHelper {

    /**
     * Created when the class loads; sharedInstance always returns this one object.
     */
    private static final InitCoreReportHelper INSTANCE = new InitCoreReportHelper();

    /**
     * Public and mutable; nothing shown here sets either tag.
     */
    public long sdkInitStartTimeTag;

    public long sdkInitEndTimeTag;

    public static InitCoreReportHelper sharedInstance() {
        return INSTANCE;
    }

    public void reportSdkInitEnd(long providerCost, long duration) {
        // endTime comes from SDKInitTimeManager and is 0 if it was never given a time.
        SDKReporterUtils.track(EventEnums.sdk_init_end, ParamsHelper.createParams()
                .put("providerCost", providerCost)
                .put("duration", duration)
                .put("endTime", SDKInitTimeManager.getApplicationEndTime())
                .build(), "InitCoreReportHelper");
    }

    public void reportOnAppInstall(long firstInstallTime, long lastUpdateTime, long currentTime, long duration) {
        SDKReporterUtils.track(EventEnums.app_install, ParamsHelper.createParams()
                .put("firstInstallTime", firstInstallTime)
                .put("lastUpdateTime", lastUpdateTime)
                .put("currentTime", currentTime)
                .put("duration", duration)
                .build(), "InitCoreReportHelper");
    }
}
