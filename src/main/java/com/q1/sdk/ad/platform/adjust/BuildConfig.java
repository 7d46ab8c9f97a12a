package com.q1.sdk.ad.platform.adjust;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.q1.sdk.ad.platform.adjust";
  public static final String BUILD_TYPE = "release";
  public static final String moduleVersion = "3.19.0";
  public static final String thirdDesc = "adjust上报库版本:5.4.1";
  public static final String[] thirdVersion = {"com.adjust.sdk:adjust-android:5.4.1", "com.android.installreferrer:installreferrer:2.2", "com.adjust.sdk:adjust-android-meta-referrer:5.0.0", "com.adjust.sdk:adjust-android-oaid:4.27.0"};
}
