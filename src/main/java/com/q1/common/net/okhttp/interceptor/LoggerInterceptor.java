/*
 * Wraps each call to record its path, start and end times, status and message in a
 * RequestModuleEntity, logs one line, and hands the entity to the optional callback whether the
 * call succeeded or threw an IOException.
 */
package com.q1.common.net.okhttp.interceptor;

import android.util.Log;

import com.q1.sdk.report.entity.RequestModuleEntity;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call and hands its timing and status to the callback.
 */
public class LoggerInterceptor implements Interceptor {

    public interface Callback {
        void onRequestInfo(RequestModuleEntity reportInfo);
    }

    private final String tag;

    private Callback callback;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    public LoggerInterceptor setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestModuleEntity info = new RequestModuleEntity();
        info.apiName = request.url().encodedPath();
        info.startTime = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            info.statusCode = response.code();
            info.message = response.message();
            return response;
        } catch (IOException e) {
            // -1 marks a call that got no response, the same value HttpUtils passes to its
            // callbacks for that case.
            info.statusCode = -1;
            info.message = String.valueOf(e);
            throw e;
        } finally {
            // The finally block runs for both outcomes; for example a start at 1000 and an end at
            // 1250 give a cost of 250 ms.
            info.endTime = System.currentTimeMillis();
            info.cost = info.endTime - info.startTime;
            Log.d(tag, request.method() + " " + request.url() + " -> " + info.statusCode + " in " + info.cost + " ms");
            if (callback != null) {
                callback.onRequestInfo(info);
            }
        }
    }
}
