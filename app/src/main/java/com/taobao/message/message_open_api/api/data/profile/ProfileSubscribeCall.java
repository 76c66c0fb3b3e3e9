/*
 * Holds no members; its only code runs the Dog.watch call once when the class loads.
 */
package com.taobao.message.message_open_api.api.data.profile;

import com.alibaba.wireless.belrevia.Dog;

public class ProfileSubscribeCall {

  static {
    Dog.watch(121, "com.taobao.android:message_open_api");
  }
}
