package com.alipay.android.phone.wallet.spmtracker;

import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.hackbyte.ClassVerifier;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  static {
    Dog.watch(300, "com.alipay.android.phone.wallet:alipayspmtracker");
  }

  public BuildConfig() {
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }

  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.alipay.android.phone.wallet.spmtracker";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final String BUNDLE_NAME = "android-phone-wallet-spmtracker";
  public static final String BUNDLE_VERSION = "1.0.1-SNAPSHOT";
}
