/*
 * Unchecked exception carrying only a message string, so it can be thrown without being declared
 * by callers.
 */
package com.taobao.message.bridge.weex.common;

import com.alibaba.wireless.belrevia.Dog;

public class WXRuntimeException extends RuntimeException {
  
  static {
    Dog.watch(121, "com.taobao.android:message_open_api");
  }
  private static final long serialVersionUID = 5732315311747521491L;

  public WXRuntimeException(String s) {
    super(s);
  }
}
