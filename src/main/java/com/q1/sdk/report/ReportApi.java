/*
 * Static entry of the report layer. init starts sending, openSdkError reports an sdk_error event,
 * and the setters store callbacks in package-visible fields that the report classes read.
 */
package com.q1.sdk.report;

import android.content.Context;

import com.q1.sdk.report.constants.EventEnums;
import com.q1.sdk.report.ext.FeedBackCallback;
import com.q1.sdk.report.ext.FirebaseTokenCallback;
import com.q1.sdk.report.ext.RoleLoginCallback;

/**
 * The report layer's entry.
 */
public class ReportApi {

    /**
     * ReporterManager.send reads this each time a report goes out, so a callback set after reports
     * were queued still adds its token to them. While it is null, no firebaseToken field is sent.
     */
    static FirebaseTokenCallback firebaseTokenCallback;

    static RoleLoginCallback roleLoginCallback;

    static FeedBackCallback feedBackCallback;

    /**
     * Starts sending reports, those made before first.
     */
    public static void init(Context context) {
        // Marks ReporterManager initialized and flushes its queue. Calling it again only sets the
        // flag again, because the queue is empty by then.
        ReporterManager.init();
    }

    public static void openSdkError(String msg) {
        // The body holds message, followed by the action, appId and time that
        // ReporterManager.report appends. The tag only goes into the log line.
        SDKReporterUtils.track(EventEnums.sdk_error, ParamsHelper.createParams().put("message", msg).build(), "ReportApi");
    }

    /**
     * Each setter replaces the callback set before; passing null clears it.
     */
    public static void setFirebaseTokenCallback(FirebaseTokenCallback callback) {
        firebaseTokenCallback = callback;
    }

    public static void setRoleLoginCallback(RoleLoginCallback callback) {
        roleLoginCallback = callback;
    }

    public static void setFeedBackCallback(FeedBackCallback callback) {
        feedBackCallback = callback;
    }
}
