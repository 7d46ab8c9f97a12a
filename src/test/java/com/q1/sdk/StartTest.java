/*
 * Checks the SDK's start as a whole: the DNS resolver chosen from Q1_DNS_TYPE, the start-up
 * reports, the platforms loaded and their platform_init reports, the evade header sent when the
 * app id is missing, and that requests are reported as request_info while report requests are not.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.business.net.DNSDisable;
import com.q1.sdk.business.net.DNSFixedInterval;
import com.q1.sdk.business.net.DNSOnFailure;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.expand.ExpandPlatformManager;
import com.q1.sdk.expand.platform.bcupload.BcUploadSDK;
import com.q1.sdk.expand.server.data.ImageUploadResult;
import com.q1.sdk.expand.server.ext.BcUploadExtra;

import org.junit.Test;

import okhttp3.Dns;

public class StartTest extends SdkTestBase {

    @Test
    public void startRunsBothInitializersAndReports() {
        // Type 1 selects DNSFixedInterval; calling start() again makes the SDK read the changed
        // metadata.
        meta.putInt("Q1_DNS_TYPE", 1);
        start();
        assertTrue(OkHttpUtils.getInstance().getClient().dns() instanceof DNSFixedInterval);
        assertTrue(report("app_install").contains("firstInstallTime="));
        assertTrue(report("sdk_init_end").contains("appId=1001"));
        assertTrue(ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.BC_UPLOAD) instanceof BcUploadSDK);
    }

    @Test
    public void dnsTypePicksTheResolver() {
        // The test expects string values to be read as numbers, and an unknown type such as 7 to
        // leave OkHttp's system resolver in place.
        Object[][] cases = {{"0", DNSDisable.class}, {"2", DNSOnFailure.class}, {"7", Dns.SYSTEM.getClass()}};
        for (Object[] c : cases) {
            meta.putString("Q1_DNS_TYPE", (String) c[0]);
            start();
            assertSame(c[1], OkHttpUtils.getInstance().getClient().dns().getClass());
        }
    }

    @Test
    public void missingAppIdIsReportedOnceTheEvadeClientIsReady() {
        meta.remove("Q1_APP_ID");
        meta.putBoolean("Q1_EVADE", true);
        start();
        // The message field holds msg=AppId is null in form encoding, and each report must carry
        // the evade header with value 1.
        assertEquals("1", reportRequest("sdk_error", "message=msg%3DAppId%20is%20null").getHeader("evade"));
        // appId=& shows that the missing id is sent empty.
        assertEquals("1", reportRequest("sdk_init_end", "appId=&").getHeader("evade"));
    }

    @Test
    public void platformsAreLoadedFromTheirPathAndGetActivityResults() {
        // Each body starts with loaded, then platform and funModule, the order in which
        // ReportInitCallback and SDKReporterUtils.track put them.
        report("platform_init", "loaded=true&platform=BcUpload&funModule=Expand");
        report("platform_init", "loaded=false&platform=Google&funModule=Expand");
        report("platform_init", "loaded=true&platform=Email&funModule=Login");
        Result<ImageUploadResult> uploaded = new Result<>();
        ((BcUploadSDK) ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.BC_UPLOAD)).setImageUploadCallback(uploaded);
        // A pick result that carries no data ends the upload callback with code 100.
        ExpandPlatformManager.getInstance().onActivityResult(1112, Activity.RESULT_OK, null);
        assertEquals(100, uploaded.code);
    }

    @Test
    public void requestsAreReportedButReportsAreNot() throws Exception {
        // Changing the metadata in place moves the SDK's paths under /sdk, so the report path
        // becomes /sdk/report.
        meta.putString("Q1_HOST", meta.getString("Q1_HOST") + "/sdk");
        BcUploadExtra upload = (BcUploadExtra) ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.BC_UPLOAD);
        upload.getImageReviewStatus("1", new Result<>());
        // The status request's path is reported as apiName, together with its cost and its HTTP
        // status.
        assertTrue(report("request_info", "apiName=%2Fsdk%2Fimage%2Fstatus").matches(".*cost=\\d+.*statusCode=200.*"));
        answer("/sdk/image/upload", "{\"code\":7,\"msg\":\"nope\"}");
        upload.uploadImage(java.io.File.createTempFile("shot", ".png").getPath(), "1", "1", "1", "1", "n", 0, "", false, new Result<>());
        // An answer whose body code is not 200 produces two request_info reports for the same
        // request: one with the body's code and msg, and one with HTTP status 200 and OK.
        report("request_info", "apiName=%2Fsdk%2Fimage%2Fupload", "statusCode=7&message=nope");
        report("request_info", "apiName=%2Fsdk%2Fimage%2Fupload", "statusCode=200&message=OK");
        // No report carries the report path, because reporterRequestInfo skips it.
        assertFalse(requests.stream().anyMatch(r -> body(r).contains("apiName=%2Fsdk%2Freport")));
    }
}
