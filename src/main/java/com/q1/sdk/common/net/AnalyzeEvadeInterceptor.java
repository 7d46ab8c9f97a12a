/*
 * An OkHttp interceptor that copies each outgoing request with the evade header set, then passes
 * the copy down the chain.
 */
package com.q1.sdk.common.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Marks each request of evade mode with the header {@code evade: 1}.
 */
public class AnalyzeEvadeInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any evade value already present instead of adding a second one.
        return chain.proceed(chain.request().newBuilder().header("evade", "1").build());
    }
}
