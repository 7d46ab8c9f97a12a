package com.q1.sdk.ad.platform.adjust;

public final class R {
  private R() {
  }

  public static final class string {
    public static int Q1_BC_ADJUST_APP_TOKEN = 0x7f100005;

    public static int Q1_BC_ADJUST_BACKTO_THINKING = 0x7f100006;

    public static int Q1_BC_ADJUST_ENVIRONMENT = 0x7f100007;

    public static int Q1_BC_ADJUST_INSTALL_STATE = 0x7f100008;

    public static int Q1_BC_ADJUST_META_APP_ID = 0x7f10024a;

    public static int Q1_BC_ADJUST_OPEN_OAID = 0x7f10024b;

    public static int Q1_BC_ADJUST_UUID_CALLBACK = 0x7f100009;

    public static int Q1_BC_ADJUST_WAIT_CMP = 0x7f10024d;

    public static int Q1_BC_ADJUST_WAIT_CMP_TO_INIT = 0x7f10024e;

    private string() {
    }
  }
}
