/*
 * A single shared scheduler whose getPoolService returns itself. Every pool type posts the
 * runnable to the main looper through a new Handler, so it runs later on the main thread even when
 * posted from there.
 */
package com.q1.common.thread.wheel;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the SDK's pools; {@link ThreadPoolType#MAIN} is the main looper.
 */
public class ThreadPoolSchedulerDef {

    private static final ThreadPoolSchedulerDef INSTANCE = new ThreadPoolSchedulerDef();

    public interface ThreadPool {
        void run(Runnable runnable);
    }

    public static ThreadPoolSchedulerDef getInstance() {
        return INSTANCE;
    }

    public ThreadPoolSchedulerDef getPoolService() {
        return this;
    }

    public ThreadPool threadPool(ThreadPoolType type) {
        return runnable -> new Handler(Looper.getMainLooper()).post(runnable);
    }
}
