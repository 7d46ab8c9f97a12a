/*
 * Receives the login data that a platform collected from the player.
 */
package com.q1.sdk.login;

import com.q1.sdk.login.server.data.LoginParams;

/**
 * Takes what a login platform got from the player.
 */
public interface PlatformLoginCallback {
    void onSucceed(LoginParams loginParams);
}
