package com.taobao.android.librace;

/**
 * Build flags of the race engine library. Billing of engine use is off in this build.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.taobao.android.librace";
  public static final String BUILD_TYPE = "release";
  public static final boolean BllingEnable = false;
}
