/*
 * Parses integers leniently, falling back to a default.
 */
package com.q1.sdk.common.utils;

/**
 * Lenient parsing.
 */
public class ParseUtils {

    public static int stringToInt(String text, int defaultValue) {
        try {
            // Trims first; null text or a non-number raises a RuntimeException and gives the
            // default.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
