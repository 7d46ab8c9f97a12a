/*
 * Lists the purposes an email captcha can serve, each with the int code that getType returns.
 */
package com.q1.sdk.login.server.constants;

/**
 * What an email captcha is for.
 */
public enum EmailType {
    Login(1),
    Bind(2),
    Change_Bind(3),
    Change_Bind_Before(4),
    Un_Bind(5);

    private final int type;

    EmailType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
