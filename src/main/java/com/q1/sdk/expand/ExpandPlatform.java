package com.q1.sdk.expand;

import com.q1.sdk.common.sdk.CommPlatform;

/**
 * Base of the expand platforms that {@link ExpandPlatformManager} creates.
 */
public abstract class ExpandPlatform extends CommPlatform {
}
