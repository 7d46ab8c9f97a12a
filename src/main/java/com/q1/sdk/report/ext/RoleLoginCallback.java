/*
 * Takes a call with no arguments when a role logs in; ReportApi keeps the single callback set.
 */
package com.q1.sdk.report.ext;

/**
 * Told when a role logs in.
 */
public interface RoleLoginCallback {
    void roleLogin();
}
