// Stand-in for the message SDK class com.taobao.message.chat.component.chatinput.view.event.EventDispatchHelper (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.chatinput.view.event;

public class EventDispatchHelper {
    public EventDispatchHelper() {
    }
    public EventDispatchHelper(Object p0) {
    }
}
