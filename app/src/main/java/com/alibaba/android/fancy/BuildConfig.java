package com.alibaba.android.fancy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.alibaba.android.fancy";
  public static final String BUILD_TYPE = "release";
  // Fields from build type: release
  public static final boolean FANCY_DEBUG = true;
}
