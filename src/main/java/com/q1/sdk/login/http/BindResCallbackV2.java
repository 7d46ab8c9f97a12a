package com.q1.sdk.login.http;

import com.q1.sdk.common.data.BaseRespEntityV2;

/**
 * The answer to {@link RequestHelper}'s emailCheck.
 */
public abstract class BindResCallbackV2<T extends BaseRespEntityV2> extends BaseResCallbackV2<T> {
}
