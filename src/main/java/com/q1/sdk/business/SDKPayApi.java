/*
 * A single shared instance; queryGooglePointsProducts only writes a debug line through SDKLogger,
 * sends no request and reports no products.
 */
package com.q1.sdk.business;

import com.q1.sdk.common.constants.Q1Object;

/**
 * Stand-in: Google Play billing is not packaged with this part of the SDK; there are no
 * products and nothing is paid.
 */
public class SDKPayApi extends Q1Object.Q1OtherObject {

  private static final SDKPayApi INSTANCE = new SDKPayApi();

  public static SDKPayApi getInstance() {
    return INSTANCE;
  }

  public void queryGooglePointsProducts() {
    SDKLogger.d("SDKPayApi: Google Play billing is not packaged, no products");
  }
}
