/*
 * Builds one CommonConfig and hands it, with the tracked application, to the expand platforms and
 * then the login platforms; the application is null unless Q1ContextWrapper.init ran first.
 */
package com.q1.sdk.business.init.helper;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.expand.ExpandPlatformManager;
import com.q1.sdk.login.LoginPlatformManager;

/**
 * Creates the platforms of each function module.
 */
public class InitHelper {

  public static void init() {
    CommonConfig commonConfig = new CommonConfig();
    ExpandPlatformManager.getInstance().init(commonConfig, Q1ContextWrapper.getApplication());
    LoginPlatformManager.getInstance().init(commonConfig, Q1ContextWrapper.getApplication());
  }
}
