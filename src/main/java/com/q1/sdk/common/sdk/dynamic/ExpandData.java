package com.q1.sdk.common.sdk.dynamic;

/**
 * The data of a call made through {@code requestApi}.
 */
public class ExpandData {
}
