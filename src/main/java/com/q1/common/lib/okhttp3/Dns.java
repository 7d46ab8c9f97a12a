package com.q1.common.lib.okhttp3;

/**
 * The SDK's name for OkHttp's resolver; {@code SYSTEM} is OkHttp's own.
 */
public interface Dns extends okhttp3.Dns {
}
