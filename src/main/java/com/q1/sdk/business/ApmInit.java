/*
 * Installs a process-wide crash handler that sends a crash report through SDKReporterUtils, and
 * forwards feedback maps as feedback reports.
 */
package com.q1.sdk.business;

import android.app.Application;
import android.util.Log;

import com.q1.sdk.report.ParamsHelper;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.report.constants.EventEnums;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Crash and feedback reports.
 */
public class ApmInit {

  /**
   * Reports an uncaught crash, then hands it on to the handler set before.
   */
  public static void initApm(Application application) {
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
      // Reported before the earlier handler runs, since that handler may end the process; when
      // there was none, the thread simply ends after the report.
      SDKReporterUtils.track(EventEnums.crash, ParamsHelper.createParams().put("thread", thread.getName())
          .put("message", Log.getStackTraceString(throwable)).build(), "ApmInit");
      if (previous != null) {
        previous.uncaughtException(thread, throwable);
      }
    });
  }

  public static void uploadLogFile(Map<String, Object> messages) {
    // A copy in the map's own iteration order is passed, so later changes by the caller do not
    // reach it.
    SDKReporterUtils.track(EventEnums.feedback, new LinkedHashMap<>(messages), "ApmInit");
  }
}
