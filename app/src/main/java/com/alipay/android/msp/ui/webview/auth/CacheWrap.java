/*
 * Cached entry: the resulting sid, the session it was exchanged from, and its creation time in
 * milliseconds.
 */
package com.alipay.android.msp.ui.webview.auth;

import com.alibaba.wireless.belrevia.Dog;

public class CacheWrap
{
  public String alipaySid;
  public String taobaoSid;
  public long timeStamp;

  static {
    Dog.watch(311, "com.alipay.android.app:minipaysdk");
  }
}
