// Stand-in for the message SDK class com.taobao.message.kit.tools.event.Event (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.tools.event;

import com.taobao.message.datasdk.ext.command.Command;

public class Event<T> {
    public Object arg1;
    public Object arg2;
    public Object arg3;
    public Object content;
    public Object ext;
    public String name;
    public CharSequence type;
    public static Event obtain(String p0, Object p1, Object p2) { return null; }
    public static Event obtain(String p0, Object p1, Command p2) { return null; }
    public static Event obtain(String p0, String p1, Integer p2) { return null; }
    public static Event obtain(String p0, String p1, Object p2) { return null; }
}
