/*
 * Response entity of the login server that carries the player's user id and token; it extends
 * BaseRespEntityV2, and both values are exposed only through getters, with no setters.
 */
package com.q1.sdk.login.server.data;

import com.q1.sdk.common.data.BaseRespEntityV2;

/**
 * A logged-in player.
 */
public class LoginEntity extends BaseRespEntityV2 {

    private String userId;

    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
