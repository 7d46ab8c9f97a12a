/*
 * Runs business-level SDK start-up. It checks the app id and key, builds the shared OkHttp client
 * with a DNS resolver chosen by configuration, starts reporting and registers its callbacks. It
 * then starts APM and reports install and init-end timing. The init end stamp stored on
 * InitCoreReportHelper must be set before reportSdkInitEnd reads it. SDKInitializer is the
 * declared dependency.
 */
package com.q1.sdk.business.init;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.init.Initializer;
import com.q1.common.net.okhttp.interceptor.LoggerInterceptor;
import com.q1.common.net.okhttp.interceptor.ProgressInterceptor;
import com.q1.common.net.okhttp.interceptor.RetryTimeOutInterceptor;
import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.business.ApmInit;
import com.q1.sdk.business.SDKApi;
import com.q1.sdk.business.SDKPayApi;
import com.q1.sdk.business.init.helper.InitHelper;
import com.q1.sdk.business.net.DNSDisable;
import com.q1.sdk.business.net.DNSFixedInterval;
import com.q1.sdk.business.net.DNSOnFailure;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.net.AnalyzeEvadeInterceptor;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.MetaUtils;
import com.q1.sdk.report.ReportApi;
import com.q1.sdk.report.ReporterManager;
import com.q1.sdk.report.SDKInitTimeManager;
import com.q1.sdk.report.base.ReportProvider;
import com.q1.sdk.report.dns.DnsHelper;
import com.q1.sdk.report.ext.FeedBackCallback;
import com.q1.sdk.report.ext.FirebaseTokenCallback;
import com.q1.sdk.report.ext.RoleLoginCallback;
import com.q1.sdk.report.utils.InitCoreReportHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * 业务初始化（包涵APM等功能初始化）
 */
public class BusinessInitializer extends Q1Object.Q1InitObject implements Initializer<String> {

  private static final String TAG = "BusinessInitializer";

  @Override
  public String create(final Context context) {
    // A missing appId or appKey is reported to both channels, but nothing here returns, so the
    // later steps still run unless onException throws.
    if (TextUtils.isEmpty(MetaUtils.appId())) {
      ReportApi.openSdkError("msg=AppId is null");
      Q1SDKExceptionManager.getInstance().onException("Init failed, appId cannot be null", getTag());
    }
    if (TextUtils.isEmpty(MetaUtils.appKey())) {
      ReportApi.openSdkError("msg=appKey is null");
      Q1SDKExceptionManager.getInstance().onException("Init failed, appKey cannot be null", getTag());
    }

    Dns dns = null;

    // 获取配置的dns方式
    int dnsType = DnsHelper.getDnsType(context);
    // 0 uses the system resolver and then Google DNS, 1 asks the DNS service before the system
    // resolver, and 2 asks the service only after a system failure; any other value leaves dns
    // null, and OkHttp keeps its default resolver.
    switch (dnsType) {
      case 0:
        dns = new DNSDisable();
        break;
      case 1:
        dns = new DNSFixedInterval();
        break;
      case 2:
        dns = new DNSOnFailure();
        break;
    }

    // All three timeouts are 60 seconds. Interceptors run in the order added, so retry wraps
    // logging, which wraps progress; the evade interceptor, when enabled, is added last and sits
    // innermost.
    OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
        .connectTimeout(NET_OUT_TIME_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(NET_OUT_TIME_SECONDS, TimeUnit.SECONDS)
        .readTimeout(NET_OUT_TIME_SECONDS, TimeUnit.SECONDS)
        .addInterceptor(new RetryTimeOutInterceptor())
        .addInterceptor(new LoggerInterceptor("Q1SDK-HTTP").setCallback(reportInfo -> ReporterManager.reporterRequestInfo(reportInfo)))
        .addInterceptor(new ProgressInterceptor());

    if (dns != null) {
      okBuilder.dns(dns);
    }

    if (CommonConfig.isEvade()) {
      okBuilder.addInterceptor(new AnalyzeEvadeInterceptor());
    }

    // 初始化网络请求
    OkHttpUtils.initClient(okBuilder.build());

    DnsHelper.initHttpDns(context);

    ReportApi.init(context);

    // Registered right after ReportApi.init so the report module can fetch the Firebase token,
    // query Google points products on role login and upload log files for feedback.
    ReportApi.setFirebaseTokenCallback(new FirebaseTokenCallback() {
      @Override
      public String getFirebaseToken() {
        return SDKApi.getInstance().getFirebaseToken();
      }
    });
    ReportApi.setRoleLoginCallback(new RoleLoginCallback() {
      @Override
      public void roleLogin() {
        SDKPayApi.getInstance().queryGooglePointsProducts();
      }
    });
    ReportApi.setFeedBackCallback(new FeedBackCallback() {
      @Override
      public void feedBack(Map<String, Object> messages) {
        ApmInit.uploadLogFile(messages);
      }
    });

    InitHelper.init();

    // 初始化apm
    Application application = (Application) context;
    // The cast above requires context to be the Application instance; any other Context throws
    // ClassCastException.
    ApmInit.initApm(application);

    // 业务初始化结束，以应用的启动为开始，以此刻为业务初始化的结束
    SDKInitTimeManager.setApplicationEndTime(System.currentTimeMillis());
    // reportSdkInitEnd subtracts the start tag from this end tag, so this end tag must be set
    // before that call.
    InitCoreReportHelper.sharedInstance().sdkInitEndTimeTag = System.currentTimeMillis();

    reportInstallEvent(application);

    reportSdkInitEnd();

    return TAG;
  }

  @Override
  public List<Class<? extends Initializer<?>>> dependencies() {
    return Collections.singletonList(SDKInitializer.class);
  }

  private final static long NET_OUT_TIME_SECONDS = 60L;

  /**
   * For example, a start tag of 1000 ms and an end tag of 1450 ms give a duration of 450, which is
   * sent together with ReportProvider.providerTotalCost.
   */
  private static void reportSdkInitEnd() {
    long duration =
        InitCoreReportHelper.sharedInstance().sdkInitEndTimeTag - InitCoreReportHelper.sharedInstance().sdkInitStartTimeTag;
    InitCoreReportHelper.sharedInstance().reportSdkInitEnd(ReportProvider.providerTotalCost, duration);
  }

  /**
   * Duration is now minus the first install time; for example, firstInstallTime 10000 and now
   * 70000 give 60000 ms, which is reported with the last update time and now.
   */
  private static void reportInstallEvent(Application application) {
    PackageInfo packageInfo = AppUtils.getCurPackageInfo(application);
    long currentTime = System.currentTimeMillis();
    // App安装到现在的耗时
    long duration = currentTime - packageInfo.firstInstallTime;
    InitCoreReportHelper.sharedInstance().reportOnAppInstall(packageInfo.firstInstallTime, packageInfo.lastUpdateTime,
        currentTime, duration);
  }

}
