/*
 * Base dialog for the SDK; it cannot extend Q1Object, so it re-exposes the shared logger for
 * subclasses.
 */
package com.q1.sdk.common.view;

import android.app.Dialog;
import android.content.Context;

import com.q1.sdk.common.constants.Q1Object;

/**
 * Base of the SDK's dialogs.
 */
public class Q1Dialog extends Dialog {

    protected static final Q1Object.Logger SDKLogger = Q1Object.SDKLogger;

    public Q1Dialog(Context context) {
        super(context);
    }
}
