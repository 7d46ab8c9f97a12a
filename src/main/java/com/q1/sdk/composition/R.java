package com.q1.sdk.composition;

/**  aapt-generated file to find resources.  Links to the resources and packaged them in a final
 * namespace  to make it available in our Java code.
 *
 *  */
public final class R {

  /**  Inner class for the category color that aapt found for the resources.  */
  public static final class color {
    public static int default_notification_color = 0x7f06005b;

    private color() {
      // Empty constructor to prevent instantiation.
    }
  }

  /**  Inner class for the category xml that aapt found for the resources.  */
  public static final class xml {
    public static int network_security_config = 0x7f130001;

    private xml() {
      // Empty constructor to prevent instantiation.
    }
  }

  public static final class string {
    public static int q1_channel_type = 0x7f1001ee;

    private string() {
      // Empty constructor to prevent instantiation.
    }
  }

  private R() {
    // Empty constructor to prevent instantiation.
  }
}
