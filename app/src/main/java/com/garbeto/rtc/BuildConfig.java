package com.garbeto.rtc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.garbeto.rtc";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "taobaoliving";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
