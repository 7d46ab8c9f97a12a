/*
 * Adapts a ResponseCallback to the login server's rule: a parsed answer with code 0 is a success,
 * and anything else becomes an error with a LoginErrorType. onStart and onFinish do nothing.
 */
package com.q1.sdk.login.http;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.sdk.common.data.BaseRespEntityV2;
import com.q1.sdk.login.server.error.LoginErrorType;

/**
 * Sorts a login server answer: code 0 goes to {@link #onNormal}, any other code and a failed
 * request to {@link #onError}.
 */
public abstract class BaseResCallbackV2<T extends BaseRespEntityV2> implements ResponseCallback<T> {

    public abstract void onNormal(T result);

    /**
     * @param code the server's code, or the HTTP status (-1 without a response)
     */
    public abstract void onError(String code, Throwable throwable, LoginErrorType loginErrorType);

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T result) {
        if (result != null && result.getCode() == 0) {
            onNormal(result);
            return;
        }
        // A null answer gives an empty code and the message "empty answer"; otherwise a code such
        // as 1005 becomes the string "1005" passed to LoginErrorType.fromCode.
        String code = result == null ? "" : String.valueOf(result.getCode());
        onError(code, new Exception(result == null ? "empty answer" : result.getMessage()), LoginErrorType.fromCode(code));
    }

    @Override
    public void onFailure(int statusCode, Throwable throwable) {
        // Transport failures always map to NETWORK_ERROR.
        onError(String.valueOf(statusCode), throwable, LoginErrorType.NETWORK_ERROR);
    }

    @Override
    public void onFinish() {
    }
}
