/*
 * Receives the player's feedback fields as one map; ReportApi keeps the single callback set.
 */
package com.q1.sdk.report.ext;

import java.util.Map;

/**
 * Takes the player's feedback.
 */
public interface FeedBackCallback {
    void feedBack(Map<String, Object> messages);
}
