package com.alibaba.wireless;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alibaba.wireless";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "11.59.1.2";
  public static final int VERSION_CODE = 2134122746;
  public static final String BUILD_ARCH_TYPE = "all";
  public static final boolean CAN_CHANGE_ENV = true;
}
