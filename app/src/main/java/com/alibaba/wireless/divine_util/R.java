package com.alibaba.wireless.divine_util;

public final class R {
  public static final class string {
    public static final int app_name = 0x7f09017b;
  }
}
