/*
 * Holds request parameter names shared across the SDK's calls.
 */
package com.q1.sdk.common.constants;

/**
 * Request parameter names.
 */
public class RequestKeys {

    public static final String TIME = "time";
}
