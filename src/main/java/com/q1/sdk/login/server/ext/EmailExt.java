/*
 * Declares the email login platform's calls: sending a captcha to an address, checking it, logging
 * in or binding with it, and asking whether the address is bound. Only sending, check and
 * emailQueryBind answer through an IQ1Callback; login and binding return nothing.
 */
package com.q1.sdk.login.server.ext;

import com.q1.sdk.common.callback.IQ1Callback;

/**
 * The email platform's calls; types are {@code EmailType} values.
 */
public interface EmailExt {

    void login(String email, String captcha);

    void sending(String email, int type, IQ1Callback<Integer> callback);

    void check(String email, String captcha, IQ1Callback<Integer> callback);

    void binding(String email, String captcha, int type);

    void emailQueryBind(String email, int type, IQ1Callback<String> callback);
}
