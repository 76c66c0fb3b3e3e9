package com.taobao.android.layoutmanager.taobao;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.taobao.android.layoutmanager.taobao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qianniu";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
