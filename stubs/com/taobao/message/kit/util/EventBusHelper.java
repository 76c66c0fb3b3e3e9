// Stand-in for the message SDK class com.taobao.message.kit.util.EventBusHelper (outside code, not in the tree):
// hands out the message kit's process-wide event bus.
package com.taobao.message.kit.util;

import com.taobao.message.kit.eventbus.EventBus;

public class EventBusHelper {
    public static EventBus getEventBusInstance() { return EventBus.getDefault(); }
}
