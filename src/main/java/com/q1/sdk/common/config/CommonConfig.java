/*
 * Exposes the debug and evade switches, read from manifest meta-data on every call.
 */
package com.q1.sdk.common.config;

import com.q1.sdk.common.utils.MetaUtils;

/**
 * The SDK's switches, read from the game's manifest meta-data.
 */
public class CommonConfig {

    /**
     * Only a value of "true", in any case, turns it on; a missing key gives false.
     */
    public static boolean isDebug() {
        return MetaUtils.getBoolean(MetaUtils.Q1_DEBUG);
    }

    /**
     * Evade mode marks each request with the header {@code evade: 1}.
     */
    public static boolean isEvade() {
        return MetaUtils.getBoolean(MetaUtils.Q1_EVADE);
    }
}
