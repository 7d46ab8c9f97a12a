/*
 * Common shape of the server's answers, filled by Gson; a code missing from the JSON stays 0.
 */
package com.q1.sdk.common.data;

import com.google.gson.annotations.SerializedName;

/**
 * A server answer: {@code {"code":..,"message":..}}.
 */
public class BaseRespEntityV2 {

    private int code;

    /**
     * Accepts either key, so answers that use msg fill the same field.
     */
    @SerializedName(value = "message", alternate = "msg")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
