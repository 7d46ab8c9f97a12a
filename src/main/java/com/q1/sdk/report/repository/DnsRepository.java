/*
 * Counts DNS lookups by outcome in the private SharedPreferences file named SP_NAME: total
 * requests, system lookups and their failures, and custom lookups with their successes and
 * failures. Each public method adds one to its own key through add; only addRequest returns the
 * new count.
 */
package com.q1.sdk.report.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.common.Q1ContextWrapper;

/**
 * Counts the DNS lookups, kept in SharedPreferences.
 */
public class DnsRepository {

    public static final String SP_NAME = "q1_dns_statistics";

    /**
     * @return the new count of lookups
     */
    public int addRequest() {
        return add("request");
    }

    public void addSystemRequest() {
        add("system_request");
    }

    public void addSystemRequestFailed() {
        add("system_request_failed");
    }

    public void addCustomRequest() {
        add("custom_request");
    }

    public void addCustomRequestSuccess() {
        add("custom_request_success");
    }

    public void addCustomRequestFailed() {
        add("custom_request_failed");
    }

    /**
     * Locks this instance so two adds cannot read the same old count. An absent key reads as 0, so
     * the first add stores 1, and a stored 2 becomes 3. apply writes to disk later but updates the
     * in-memory values at once, so the next read sees the new count.
     */
    private synchronized int add(String key) {
        SharedPreferences sp = Q1ContextWrapper.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int count = sp.getInt(key, 0) + 1;
        sp.edit().putInt(key, count).apply();
        return count;
    }
}
