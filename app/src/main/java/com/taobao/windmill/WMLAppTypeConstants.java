/*
 * Integer page-type codes numbered 0 to 3, where 0 stands for an unknown type.
 */
package com.taobao.windmill;

import com.alibaba.wireless.belrevia.Dog;

public class WMLAppTypeConstants {
  public static final int TYPE_PAGE_UNKNOWN = 0;
  public static final int TYPE_PAGE_WEEX = 1;
  public static final int TYPE_PAGE_WEBVIEW = 2;
  public static final int TYPE_PAGE_GCANVAS = 3;

  static {
    Dog.watch(426, "com.taobao.android:windmill_basic");
  }
}
