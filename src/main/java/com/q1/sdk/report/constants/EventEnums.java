/*
 * The constant's name() is sent verbatim as the report's action field, so renaming a constant
 * changes what the server receives.
 */
package com.q1.sdk.report.constants;

/**
 * The reported events; the name is the report's action.
 */
public enum EventEnums {
    sdk_error,
    app_install,
    sdk_init_end,
    platform_init,
    request_info,
    crash,
    feedback,
    platform_call,
    platform_suc,
    bind_begin,
    send_captcha_begin,
    send_captcha_suc,
    send_captcha_fail,
    check_captcha_suc,
    check_captcha_fail,
    queryBindBegin,
    queryBindState
}
