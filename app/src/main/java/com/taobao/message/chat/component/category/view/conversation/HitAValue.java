/*
 * A color rule: the regex hit is searched in the data value under key and yields the color value.
 */
package com.taobao.message.chat.component.category.view.conversation;

import androidx.annotation.Keep;

@Keep
public class HitAValue {
  public String hit;
  public String key;
  public String value;
}
