/*
 * The dependency-free first start step: it begins activity tracking in Q1ContextWrapper and stamps
 * the start time on the shared report helper.
 */
package com.q1.sdk.business.init;

import android.app.Application;
import android.content.Context;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.init.Initializer;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.report.utils.InitCoreReportHelper;

import java.util.Collections;
import java.util.List;

/**
 * The first step of the SDK's start: follows the game's activities and tags the start time.
 */
public class SDKInitializer extends Q1Object.Q1InitObject implements Initializer<String> {

  private static final String TAG = "SDKInitializer";

  @Override
  public String create(Context context) {
    // The context must be the Application itself or the cast throws ClassCastException; this must
    // run before InitHelper.init, which reads the application from Q1ContextWrapper.
    Q1ContextWrapper.init((Application) context);
    InitCoreReportHelper.sharedInstance().sdkInitStartTimeTag = System.currentTimeMillis();
    return TAG;
  }

  @Override
  public List<Class<? extends Initializer<?>>> dependencies() {
    return Collections.emptyList();
  }
}
