/*
 * A single shared instance whose getFirebaseToken always returns an empty string, so callers get
 * no token.
 */
package com.q1.sdk.business;

/**
 * Stand-in: Firebase is not packaged with this part of the SDK, so there is no token; reports
 * carry an empty one.
 */
public class SDKApi {

  private static final SDKApi INSTANCE = new SDKApi();

  public static SDKApi getInstance() {
    return INSTANCE;
  }

  public String getFirebaseToken() {
    return "";
  }
}
