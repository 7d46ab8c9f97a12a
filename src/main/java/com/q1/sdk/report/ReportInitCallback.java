/*
 * Receives a callback from CommPlatformManager for each platform it tried to load and turns it
 * into a platform_init report. The report's fields are loaded, then the platform and funModule
 * that SDKReporterUtils.track adds, e.g. loaded=true&platform=BcUpload&funModule=Expand, followed
 * by the fields ReporterManager appends.
 */
package com.q1.sdk.report;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.report.constants.EventEnums;

/**
 * Reports whether each platform was loaded.
 */
public class ReportInitCallback implements CommPlatformManager.InitCallback {

    @Override
    public void onPlatformInit(FunctionConstants function, PlatformConstants platform, boolean loaded) {
        SDKReporterUtils.track(EventEnums.platform_init, function, platform,
                ParamsHelper.createParams().put("loaded", loaded).build(), "ReportInitCallback");
    }
}
