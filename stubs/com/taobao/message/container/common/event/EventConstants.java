// Stand-in for the message SDK class com.taobao.message.container.common.event.EventConstants (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.event;

public class EventConstants {
    public static boolean isFrameEvent(Object p0) { return false; }
}
