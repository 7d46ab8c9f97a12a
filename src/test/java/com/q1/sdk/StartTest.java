package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.business.net.DNSFixedInterval;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.expand.ExpandPlatformManager;
import com.q1.sdk.expand.platform.bcupload.BcUploadSDK;

import org.junit.Test;

public class StartTest extends SdkTestBase {

    @Test
    public void startRunsBothInitializersAndReports() {
        meta.putInt("Q1_DNS_TYPE", 1);
        start();
        assertTrue(OkHttpUtils.getInstance().getClient().dns() instanceof DNSFixedInterval);
        assertTrue(report("app_install").contains("firstInstallTime="));
        assertTrue(report("sdk_init_end").contains("appId=1001"));
        assertTrue(ExpandPlatformManager.getInstance().getPlatform(PlatformConstants.BC_UPLOAD) instanceof BcUploadSDK);
    }
}
