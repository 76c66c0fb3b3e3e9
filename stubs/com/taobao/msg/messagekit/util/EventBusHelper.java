// Stand-in for the outside class EventBusHelper (com.taobao.msg.messagekit.util, not served): the members that the app calls, with plain default answers.
package com.taobao.msg.messagekit.util;

public class EventBusHelper {
    public EventBusHelper() {
    }

    public static EventBusHelper getEventBusInstance() {
        return new EventBusHelper();
    }

    public void register(Object a0) {
    }
}
