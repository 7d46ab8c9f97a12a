/*
 * Singleton manager for the login module. It creates the packaged login platforms and gives each
 * one a PlatformLoginCallbackExecution, which reports to the game's login callback stored here.
 * The game sets that callback with setLoginCallback. It is read when each answer arrives, so it
 * can be set after init, but it must be set before a login completes or the result is dropped.
 */
package com.q1.sdk.login;

import android.app.Application;

import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.CommPlatformManager;
import com.q1.sdk.login.server.data.LoginEntity;
import com.q1.sdk.report.ReportInitCallback;

/**
 * Login manager: creates the login platforms and keeps the game's login callback.
 */
public class LoginPlatformManager extends CommPlatformManager<LoginPlatformFun> {

    /**
     * Filled with the tag lowercased, then the tag; for example, Email gives
     * com.q1.sdk.login.platform.email.EmailSDK.
     */
    public static final String PATH = "com.q1.sdk.login.platform.%s.%sSDK";

    private IQ1Callback<LoginEntity> loginCallback;

    private LoginPlatformManager() {
    }

    public static LoginPlatformManager getInstance() {
        // The holder class creates the instance on first call, and class initialization makes that
        // thread-safe.
        return LoginPlatformManagerHandler.LOGIN_PLATFORM_MANAGER;
    }

    private static final class LoginPlatformManagerHandler {
        private static final LoginPlatformManager LOGIN_PLATFORM_MANAGER = new LoginPlatformManager();
    }

    public IQ1Callback<LoginEntity> getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(IQ1Callback<LoginEntity> loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Each platform created hands its logins to a {@link PlatformLoginCallbackExecution}.
     */
    @Override
    public void init(CommonConfig commonConfig, Application application) {
        super.init(commonConfig, application);
        for (PlatformConstants constants : getPlatforms()) {
            LoginPlatformFun platform = getPlatform(constants);
            if (platform != null) {
                // Each platform gets its own execution, so one platform's binding flag does not
                // affect another; platforms that were not packaged return null and are skipped.
                platform.platformLoginCallback = new PlatformLoginCallbackExecution();
            }
        }
    }

    @Override
    public PlatformConstants[] getPlatforms() {
        // Only the Email platform is tried for login.
        return new PlatformConstants[]{PlatformConstants.Email};
    }

    @Override
    public String getPath() {
        return PATH;
    }

    @Override
    protected InitCallback initCallback() {
        // Returns a new ReportInitCallback on every call, so each platform's report goes through a
        // fresh one.
        return new ReportInitCallback();
    }

    @Override
    protected FunctionConstants getFunctionConstants() {
        return FunctionConstants.LOGIN;
    }
}
