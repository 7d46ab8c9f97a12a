package com.q1.sdk.common.sdk.dynamic;

/**
 * The callback of a call made through {@code requestApi}.
 */
public interface ExpandCallback {
}
