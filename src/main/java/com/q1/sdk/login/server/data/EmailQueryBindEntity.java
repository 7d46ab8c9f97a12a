/*
 * Gson model of a bind query answer; a missing result reads as 0 seconds of cooldown.
 */
package com.q1.sdk.login.server.data;

import com.q1.sdk.common.data.BaseRespEntityV2;

/**
 * The answer to a bind query; the result is the seconds of cooldown left.
 */
public class EmailQueryBindEntity extends BaseRespEntityV2 {

    private int result;

    public int getResult() {
        return result;
    }
}
