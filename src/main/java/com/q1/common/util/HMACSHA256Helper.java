/*
 * Turns text into the lowercase hex of its plain SHA-256 digest; no key is involved.
 */
package com.q1.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for request signs.
 */
public class HMACSHA256Helper {

    /**
     * SHA-256 of the UTF-8 text, as lower-case hex.
     */
    public static String getSHA256StrJava(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each of the 32 digest bytes becomes two hex digits, 64 in all; a negative byte
                // such as -1 is formatted unsigned, as ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
