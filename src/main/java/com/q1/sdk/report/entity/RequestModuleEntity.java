/*
 * Public fields that the caller fills for one request. ReporterManager.reporterRequestInfo copies
 * them, in this order, into a request_info report.
 */
package com.q1.sdk.report.entity;

/**
 * The timing and status of one request.
 */
public class RequestModuleEntity {
    public String apiName;
    public long startTime;
    public long endTime;
    public long cost;
    public int statusCode;
    public String message;
}
