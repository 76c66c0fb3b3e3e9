/*
 * Logs card clicks and head clicks from the message flow as formatted log entries, then lets the
 * parent decide interception for every event.
 */
package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;

import java.util.Iterator;
import java.util.Map;

public class PrintEventsFeature extends ChatBizFeature {
  public static final String NAME = "extension.message.chat.printEvents";

  @Override
  public boolean intercept(BubbleEvent<?> event) {
    // Card click and head click events are logged; both paths return the parent's result.
    if (equalsEvent(event, "event.message.msgflow.cardClick") || equalsEvent(event, "event.message.msgflow.headClick")) {
      // The entry holds the event name under e and the flattened event data under d.
      MessageLog.ftl(new MessageLog.FormatLog.Builder()
          .type(2)
          .module(18)
          .ext("e", event.name, "d", this.printEventData(event.data))
          .build());
      return super.intercept(event);
    } else {
      return super.intercept(event);
    }
  }


  /**
   * Flattens the map into key=value pairs, each followed by a comma, in the map's iteration order,
   * so {a=1, b=2} gives "a=1,b=2,"; an empty map gives the text null.
   */
  private String printEventData(Map<String, Object> data) {
    StringBuilder stringBuilder = new StringBuilder();
    if (!CollectionUtil.isEmpty(data)) {
      Iterator<String> iterator = data.keySet().iterator();
      while (iterator.hasNext()) {
        String key = iterator.next();
        stringBuilder.append(key);
        stringBuilder.append("=");
        stringBuilder.append(data.get(key));
        stringBuilder.append(",");
      }
      return stringBuilder.toString();
    } else {
      return "null";
    }
  }

  @NonNull @Override public String getName() {
    return "extension.message.chat.printEvents";
  }
}
