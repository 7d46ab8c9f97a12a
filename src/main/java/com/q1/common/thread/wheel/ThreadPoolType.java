/*
 * Pool names passed to threadPool; MAIN is the only one.
 */
package com.q1.common.thread.wheel;

/**
 * The pools of {@link ThreadPoolSchedulerDef}.
 */
public enum ThreadPoolType {
    MAIN
}
