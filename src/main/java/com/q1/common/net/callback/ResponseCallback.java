/*
 * Through HttpUtils, onStart comes first, then exactly one of onSuccess or onFailure, then
 * onFinish.
 */
package com.q1.common.net.callback;

/**
 * Result of an asynchronous request; the body is parsed into {@code T}.
 */
public interface ResponseCallback<T> {

    void onStart();

    void onSuccess(T result);

    /**
     * @param statusCode the HTTP status, or -1 when no response came
     */
    void onFailure(int statusCode, Throwable throwable);

    void onFinish();
}
