/*
 * Maps login result codes to a type with a Chinese and an English text. fromCode picks the type
 * from the server's code string, and getMultiLanguage().getLanguage() gives the text to show for
 * it, chosen by the default Locale at the time of that call. Each constant builds its
 * MultiLanguage once, in the enum constructor.
 */
package com.q1.sdk.login.server.error;

import java.util.Locale;

/**
 * Login errors, with their texts. Codes of the SDK's own are negative.
 */
public enum LoginErrorType {
    Q1SER_100201469("100201469", "该邮箱未绑定账号", "This email is not bound to an account"),
    QUERY_SUCCESS("-20001", "该邮箱已绑定账号", "This email is already bound to an account"),
    COOL_DOWN("-20002", "操作冷却中", "Please wait before trying again"),
    SERVER_ERROR("-20003", "服务器错误", "Server error"),
    NETWORK_ERROR("-20004", "网络错误", "Network error");

    private final String code;

    private final MultiLanguage multiLanguage;

    LoginErrorType(String code, String zh, String en) {
        this.code = code;
        this.multiLanguage = new MultiLanguage(zh, en);
    }

    public String getCode() {
        return code;
    }

    public MultiLanguage getMultiLanguage() {
        return multiLanguage;
    }

    /**
     * The type of a server code; codes without their own type are server errors.
     */
    public static LoginErrorType fromCode(String code) {
        // Scans the constants in declaration order and returns the first whose code equals the
        // argument, e.g. "-20002" gives COOL_DOWN. An unknown code such as "5", or null
        // (equals(null) is false), falls through to SERVER_ERROR, so the result is never null.
        for (LoginErrorType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return SERVER_ERROR;
    }

    public static class MultiLanguage {

        private final String zh;

        private final String en;

        MultiLanguage(String zh, String en) {
            this.zh = zh;
            this.en = en;
        }

        /**
         * The text in the device's language: Chinese, else English.
         */
        public String getLanguage() {
            // Compares only the language part of the default Locale, so every Chinese locale,
            // whatever its region, gets zh, and any other, e.g. "fr", gets en. The Locale is read
            // on each call, so a change at run time shows on the next call.
            return "zh".equals(Locale.getDefault().getLanguage()) ? zh : en;
        }

        /**
         * Always the Chinese text, whatever the device's language.
         */
        public String getLanguageToZN() {
            return zh;
        }
    }
}
