/*
 * Posts the email captcha, check, bind query, login and bind requests as forms built by
 * ParamsHelper, and hands each answer to its typed callback. Each URL is the Q1_HOST meta-data
 * followed by the command's path.
 */
package com.q1.sdk.login.http;

import com.q1.common.util.HttpUtils;
import com.q1.sdk.common.net.Router;
import com.q1.sdk.login.server.data.LoginEntity;
import com.q1.sdk.report.ParamsHelper;

/**
 * The email endpoints, each a form post.
 */
public class RequestHelper {

    private static String url(Router.Cmd cmd) {
        // Example: EMAIL_LOGIN appends /email/login to the host; a missing Q1_HOST makes the
        // string start with "null".
        return Router.getNormalHost(cmd) + cmd.getPath();
    }

    public static void emailSending(String email, int type, SendCaptchaResCallbackV2<?> callback) {
        // The type travels as an int form value.
        HttpUtils.post(url(Router.Cmd.EMAIL_SEND), ParamsHelper.createParams().put("email", email).put("type", type).build(), null, callback);
    }

    public static void emailCheck(String email, String captcha, BindResCallbackV2<?> callback) {
        HttpUtils.post(url(Router.Cmd.EMAIL_CHECK), ParamsHelper.createParams().put("email", email).put("captcha", captcha).build(), null, callback);
    }

    public static void emailQueryBind(String email, EmailQueryBindResCallbackV2<?> callback) {
        HttpUtils.post(url(Router.Cmd.EMAIL_QUERY_BIND), ParamsHelper.createParams().put("email", email).build(), null, callback);
    }

    public static void emailLogin(String email, String captcha, BaseResCallbackV2<LoginEntity> callback) {
        HttpUtils.post(url(Router.Cmd.EMAIL_LOGIN), ParamsHelper.createParams().put("email", email).put("captcha", captcha).build(), null, callback);
    }

    public static void emailBind(String email, String captcha, int type, BaseResCallbackV2<LoginEntity> callback) {
        // Bind sends the same email and captcha as login, plus an int type.
        HttpUtils.post(url(Router.Cmd.EMAIL_BIND), ParamsHelper.createParams().put("email", email).put("captcha", captcha)
                .put("type", type).build(), null, callback);
    }
}
