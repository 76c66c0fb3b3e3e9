/*
 * Result handed to AutoLoginCallback: the code, 1000 for success or 1001 for failure, and the sid
 * taken from the installed cookie.
 */
package com.alipay.android.msp.ui.webview.auth;

import com.alibaba.wireless.belrevia.Dog;

public class AutoLoginResult
{
  public static final String RESULT_CODE_SUCCESS = "1000";
  public static final String RESULT_CODE_FAILED = "1001";
  public static final String RESULT_CODE_URL_NULL = "11";
  public static final String RESULT_CODE_URL_BANED = "12";
  public String alipaySid;
  public String resultCode;

  static {
    Dog.watch(311, "com.alipay.android.app:minipaysdk");
  }
}
