/*
 * Checked exception carrying only a message string, so callers must declare or catch it.
 */
package com.taobao.message.bridge.weex.common;

import com.alibaba.wireless.belrevia.Dog;

public class WXException extends Exception {
  
  static {
    Dog.watch(121, "com.taobao.android:message_open_api");
  }
  private static final long serialVersionUID = 7265837506862157379L;

  public WXException(String s) {
    super(s);
  }

}
