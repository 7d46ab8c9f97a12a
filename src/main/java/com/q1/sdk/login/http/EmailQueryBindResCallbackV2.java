package com.q1.sdk.login.http;

import com.q1.sdk.common.data.BaseRespEntityV2;

/**
 * The answer to {@link RequestHelper}'s emailQueryBind.
 */
public abstract class EmailQueryBindResCallbackV2<T extends BaseRespEntityV2> extends BaseResCallbackV2<T> {
}
