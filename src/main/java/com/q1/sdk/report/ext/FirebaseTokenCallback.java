/*
 * Called once for each report, at the moment ReporterManager sends it.
 */
package com.q1.sdk.report.ext;

/**
 * Gives the Firebase token sent with each report.
 */
public interface FirebaseTokenCallback {
    String getFirebaseToken();
}
