/*
 * Defines what every platform implements: its identity, a generic API entry and the activity
 * lifecycle callbacks. CommPlatformManager creates each platform through its no-argument
 * constructor, calls appInit once, and then forwards calls such as onActivityResult to it.
 */
package com.q1.sdk.common.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;

/**
 * Base of every platform: the game's activity lifecycle is handed on to it.
 */
public abstract class CommPlatform extends Q1Object {

    public abstract PlatformConstants getPlatform();

    /**
     * Called once when the platform's manager creates it.
     */
    public void appInit(CommonConfig commonConfig, Application application) {
    }

    /**
     * Generic entry for calls described by an ExpandData, answered through an ExpandCallback.
     */
    public abstract void requestApi(ExpandData expandData, ExpandCallback expandCallback);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onWindowFocusChanged(boolean hasFocus);
}
