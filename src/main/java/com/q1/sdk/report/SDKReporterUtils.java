/*
 * Turns SDK events into report fields and hands them to ReporterManager.report under the event's
 * name. The named helpers build a fresh map with the platform and the function tag. The longer
 * track adds the platform and function tags to the caller's map. Every path logs the event and
 * then reports it.
 */
package com.q1.sdk.report;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.report.constants.EventEnums;

import java.util.Map;

/**
 * Reports the SDK's events under their names.
 */
public class SDKReporterUtils extends Q1Object.Q1OtherObject {

    public static void platformCall(String platform, FunctionConstants function, String tag) {
        track(EventEnums.platform_call, ParamsHelper.createParams().put("platform", platform)
                .put("funModule", function.getFunctionTag()).build(), tag);
    }

    public static void platformSuc(String platform, FunctionConstants function, String tag) {
        track(EventEnums.platform_suc, ParamsHelper.createParams().put("platform", platform)
                .put("funModule", function.getFunctionTag()).build(), tag);
    }

    public static void bindBegin(String platform) {
        track(EventEnums.bind_begin, ParamsHelper.createParams().put("platform", platform).build(), "SDKReporterUtils");
    }

    /**
     * Writes platform and funModule into the caller's map, so that map must be mutable, as a
     * ParamsHelper map is. They follow the caller's own fields, e.g. loaded, then platform, then
     * funModule.
     */
    public static void track(EventEnums event, FunctionConstants function, PlatformConstants platform,
                             Map<String, Object> params, String tag) {
        params.put("platform", platform.getPlatformTag());
        params.put("funModule", function.getFunctionTag());
        track(event, params, tag);
    }

    public static void track(EventEnums event, Map<String, Object> params, String tag) {
        // The tag only goes into this log line; it is not sent.
        SDKLogger.d(tag + " track " + event + " " + params);
        ReporterManager.report(event.name(), params);
    }
}
