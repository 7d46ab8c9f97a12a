/*
 * Makes up to three attempts of a call that fails with a socket timeout: the timeouts of attempts
 * 0 and 1 are retried, that of attempt 2 is thrown. Any other IOException is thrown at once.
 */
package com.q1.common.net.okhttp.interceptor;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Retries a call that timed out, twice at most.
 */
public class RetryTimeOutInterceptor implements Interceptor {

    private static final int MAX_RETRY = 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        for (int retry = 0; ; retry++) {
            try {
                return chain.proceed(chain.request());
            } catch (SocketTimeoutException e) {
                if (retry >= MAX_RETRY) {
                    throw e;
                }
            }
        }
    }
}
