/*
 * Shows short toasts to the player, posting the work to the main thread pool so that callers on
 * any thread can use it.
 */
package com.q1.sdk.common.utils;

import android.widget.Toast;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;

/**
 * Shows tips to the player.
 */
public class ToastUtils {

    /**
     * Shows a short toast on the main thread, from any thread.
     */
    public static void showTips(final String tips) {
        // The application context is used, so the toast needs no live activity.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(
                () -> Toast.makeText(Q1ContextWrapper.getApplication(), tips, Toast.LENGTH_SHORT).show());
    }
}
