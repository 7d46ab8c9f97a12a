/*
 * Sends reports. Every event, whether from SDKReporterUtils.track or from reporterRequestInfo,
 * reaches report, which copies its fields and appends action, appId and time. Until init runs,
 * reports wait in PENDING in arrival order; init then sends them, and later reports go out at
 * once. init and report both lock the class, so no report can be queued after the flush. send adds
 * the Firebase token at sending time and posts through HttpUtils; a failed post is only logged,
 * not retried.
 */
package com.q1.sdk.report;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.util.HttpUtils;
import com.q1.common.util.TimeUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.BaseRespEntityV2;
import com.q1.sdk.common.net.Router;
import com.q1.sdk.common.utils.MetaUtils;
import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.report.entity.RequestModuleEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.HttpUrl;

/**
 * Sends each report as one form post to {@link Router.Cmd#REPORT}. Reports made before
 * {@link ReportApi#init} wait and go out then.
 */
public class ReporterManager extends Q1Object.Q1OtherObject {

    /**
     * Reports made before init, in arrival order; init sends them and then empties the list.
     */
    private static final List<Map<String, Object>> PENDING = new ArrayList<>();

    /**
     * Set only by init; report reads it while holding the class lock.
     */
    private static boolean initialized;

    static synchronized void init() {
        // Set before the flush; report is locked out during it, so nothing can be queued behind
        // the flush.
        initialized = true;
        for (Map<String, Object> params : PENDING) {
            send(params);
        }
        // Cleared after the loop rather than during it, because removing inside the for-each would
        // throw ConcurrentModificationException.
        PENDING.clear();
    }

    public static synchronized void report(String action, Map<String, Object> fields) {
        // Works on a copy, so the caller's map is not changed, and the caller's fields come first.
        // If fields already hold action, appId or time, the puts below replace that value in its
        // first place.
        Map<String, Object> params = new LinkedHashMap<>(fields);
        params.put("action", action);
        // A missing appId is sent as an empty value, e.g. appId=&, and never as the text null.
        params.put("appId", Objects.toString(MetaUtils.appId(), ""));
        params.put("time", TimeUtils.getNowTimeStamp());
        if (initialized) {
            send(params);
        } else {
            PENDING.add(params);
        }
    }

    private static void send(final Map<String, Object> params) {
        // Added at send time, so a queued report gets the token current at init, not at report. It
        // is placed after time unless the fields already held firebaseToken.
        if (ReportApi.firebaseTokenCallback != null) {
            params.put("firebaseToken", ReportApi.firebaseTokenCallback.getFirebaseToken());
        }
        // The URL is the REPORT host plus its path, built the same way reporterRequestInfo builds
        // it, so the two stay equal and a report's own request is not reported again.
        HttpUtils.post(Router.getNormalHost(Router.Cmd.REPORT) + Router.Cmd.REPORT.getPath(), params, null,
                new ResponseCallback<BaseRespEntityV2>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(BaseRespEntityV2 result) {
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable throwable) {
                        // Only logs; the report is dropped.
                        SDKLogger.w("report " + params.get("action") + " failed: " + throwable);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Reports a request's timing and status; a report's own request is not reported again.
     */
    public static void reporterRequestInfo(RequestModuleEntity info) {
        if (getActionForUrl(Router.getNormalHost(Router.Cmd.REPORT) + Router.Cmd.REPORT.getPath()).equals(info.apiName)) {
            return;
        }
        report(EventEnums.request_info.name(), ParamsHelper.createParams()
                .put("apiName", info.apiName)
                .put("startTime", info.startTime)
                .put("endTime", info.endTime)
                .put("cost", info.cost)
                .put("statusCode", info.statusCode)
                .put("message", info.message)
                .build());
    }

    /**
     * The URL's path, the name a request is reported under.
     */
    public static String getActionForUrl(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        return httpUrl == null ? "" : httpUrl.encodedPath();
    }
}
