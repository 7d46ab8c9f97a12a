/*
 * Base for login platforms; platformLoginCallback stays null until LoginPlatformManager.init
 * assigns it after creating the platform.
 */
package com.q1.sdk.login;

import com.q1.sdk.common.sdk.CommPlatform;

/**
 * Base of the login platforms; a platform hands the player's login to
 * {@link #platformLoginCallback}.
 */
public abstract class LoginPlatformFun extends CommPlatform {

    protected PlatformLoginCallback platformLoginCallback;

    public abstract void login();

    public abstract void logout();
}
