package com.alipay.android.phone.thirdparty.wire;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alipay.android.phone.thirdparty.wire";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
  public static final String BUNDLE_NAME = "android-phone-thirdparty-wire";
  public static final String BUNDLE_VERSION = "1.5.3.200812161603";
}
