/*
 * Names the SDK's function modules; a manager reports its module along with each platform it tried
 * to create.
 */
package com.q1.sdk.common.constants;

/**
 * The SDK's function modules.
 */
public enum FunctionConstants {
    LOGIN("Login"),
    EXPAND("Expand");

    private final String functionTag;

    FunctionConstants(String functionTag) {
        this.functionTag = functionTag;
    }

    public String getFunctionTag() {
        return functionTag;
    }
}
