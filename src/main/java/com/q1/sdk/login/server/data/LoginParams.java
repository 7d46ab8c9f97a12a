/*
 * Carries what a login platform collected from the player to the login call: the platform, an
 * email, a captcha and a numeric type. Instances come from LoginParamsBuilder, whose setters write
 * straight into one LoginParams and return the builder for chaining; build() hands back that same
 * object. Any field left unset stays null, or 0 for type.
 */
package com.q1.sdk.login.server.data;

import com.q1.sdk.common.constants.PlatformConstants;

/**
 * What a login platform got from the player.
 */
public class LoginParams {

    private PlatformConstants constants;

    private String email;

    private String captcha;

    private int type;

    public String getEmail() {
        return email;
    }

    public String getCaptcha() {
        return captcha;
    }

    public int getType() {
        return type;
    }

    public static class LoginParamsBuilder {

        /**
         * The builder owns exactly one LoginParams, and every build() returns this same object.
         * Setters called after build() therefore change what was already returned, so one builder
         * should not be reused for a second login.
         */
        private final LoginParams params = new LoginParams();

        public LoginParamsBuilder constants(PlatformConstants constants) {
            params.constants = constants;
            return this;
        }

        public LoginParamsBuilder email(String email) {
            params.email = email;
            return this;
        }

        public LoginParamsBuilder captcha(String captcha) {
            params.captcha = captcha;
            return this;
        }

        public LoginParamsBuilder type(int type) {
            params.type = type;
            return this;
        }

        public LoginParams build() {
            return params;
        }
    }
}
