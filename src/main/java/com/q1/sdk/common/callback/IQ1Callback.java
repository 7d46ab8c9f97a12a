/*
 * Delivers an SDK call's outcome to the game, either the typed result or an error code with its
 * message.
 */
package com.q1.sdk.common.callback;

/**
 * The game's callback for an SDK call.
 */
public interface IQ1Callback<T> {

    void onSuccess(T result);

    void onError(int code, String msg);
}
