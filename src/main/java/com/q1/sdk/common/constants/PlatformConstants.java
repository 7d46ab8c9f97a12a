/*
 * Names the platforms; a manager's class-name template takes each tag twice, once lowercased for
 * the package and once as it is for the class.
 */
package com.q1.sdk.common.constants;

/**
 * The SDK's platforms; the tag names the platform's package and class.
 */
public enum PlatformConstants {
    GOOGLE("Google"),
    BC("Bc"),
    BC_UPLOAD("BcUpload"),
    Update("Update"),
    Email("Email");

    private final String platformTag;

    PlatformConstants(String platformTag) {
        this.platformTag = platformTag;
    }

    public String getPlatformTag() {
        return platformTag;
    }
}
