/*
 * One Gson instance shared by the SDK; Gson may be used from several threads at once.
 */
package com.q1.common.util;

import com.google.gson.Gson;

/**
 * The SDK's shared Gson.
 */
public class GsonUtils {

    public static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
