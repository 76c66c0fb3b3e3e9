// Stand-in for the message SDK class com.taobao.message.groupchat.event.PostGroupEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.groupchat.event;

import java.util.List;

public class PostGroupEvent {
    public static void postGroupChangeEvent(String p0, Object p1, String p2, String p3) { }
    public static void postGroupChangeEvent(String p0, List<String> p1, String p2, String p3) { }
}
