/*
 * Turns a platform's collected email and captcha into a login or bind request and relays the
 * server's answer to the game's login callback held by LoginPlatformManager. A server or network
 * error is converted to an int code and the throwable's message.
 */
package com.q1.sdk.login;

import com.q1.sdk.common.callback.IQ1Callback;
import com.q1.sdk.common.utils.ParseUtils;
import com.q1.sdk.login.http.BaseResCallbackV2;
import com.q1.sdk.login.http.RequestHelper;
import com.q1.sdk.login.server.data.LoginEntity;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginErrorType;

/**
 * Logs the player in with what a platform got, or binds it after {@link #updateBinding(boolean)},
 * and gives the result to the game's login callback.
 */
public class PlatformLoginCallbackExecution implements PlatformLoginCallback {

    /**
     * One-shot flag: when it is set, the next onSucceed binds instead of logging in.
     */
    private boolean binding;

    public void updateBinding(boolean binding) {
        this.binding = binding;
    }

    @Override
    public void onSucceed(LoginParams loginParams) {
        BaseResCallbackV2<LoginEntity> callback = new BaseResCallbackV2<LoginEntity>() {
            @Override
            public void onNormal(LoginEntity result) {
                // Looked up when the answer arrives, and skipped when the game set no callback.
                IQ1Callback<LoginEntity> loginCallback = LoginPlatformManager.getInstance().getLoginCallback();
                if (loginCallback != null) {
                    loginCallback.onSuccess(result);
                }
            }

            @Override
            public void onError(String code, Throwable throwable, LoginErrorType loginErrorType) {
                IQ1Callback<LoginEntity> loginCallback = LoginPlatformManager.getInstance().getLoginCallback();
                if (loginCallback != null) {
                    // Codes that are not integers become -1; for example, "1005" gives 1005, while
                    // the empty code of an empty answer gives -1.
                    loginCallback.onError(ParseUtils.stringToInt(code, -1), throwable.getMessage());
                }
            }
        };
        if (binding) {
            // Cleared before the request, so the following success logs in again unless
            // updateBinding is called anew.
            binding = false;
            RequestHelper.emailBind(loginParams.getEmail(), loginParams.getCaptcha(), loginParams.getType(), callback);
        } else {
            RequestHelper.emailLogin(loginParams.getEmail(), loginParams.getCaptcha(), callback);
        }
    }
}
