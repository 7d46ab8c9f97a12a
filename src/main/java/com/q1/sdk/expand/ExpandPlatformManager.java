/*
 * Singleton manager for the resource-expansion platforms, built on CommPlatformManager. It
 * supplies four platform constants, a class-name pattern, a ReportInitCallback for initialization
 * and the EXPAND function constant. The holder class builds the single instance when getInstance
 * first touches it, and Java class initialization makes that thread-safe.
 */
package com.q1.sdk.expand;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.report.ReportInitCallback;

/**
 *
 * 资源扩展管理器
 *
 */

public class ExpandPlatformManager extends CommPlatformManager<ExpandPlatform> {


    /**
     * Pattern with two %s placeholders, handed to the base manager through getPath.
     */
    public static final String PATH = "com.q1.sdk.expand.platform.%s.%sSDK";


    private ExpandPlatformManager() {
        //未开放外部调用
    }


    public static ExpandPlatformManager getInstance() {
        return ExpandPlatformManagerHandler.EXPAND_PLATFORM_MANAGER;
    }

    private static final class ExpandPlatformManagerHandler {
        private static final ExpandPlatformManager EXPAND_PLATFORM_MANAGER = new ExpandPlatformManager();
    }



    @Override
    public PlatformConstants[] getPlatforms(){
        return new PlatformConstants[]{PlatformConstants.GOOGLE, PlatformConstants.BC,PlatformConstants.BC_UPLOAD, PlatformConstants.Update};
    }


    @Override
    public String getPath(){
        return PATH;
    }


    @Override
    protected InitCallback initCallback(){
        return new ReportInitCallback();
    }


    @Override
    protected FunctionConstants getFunctionConstants() {
        return FunctionConstants.EXPAND;
    }
}
