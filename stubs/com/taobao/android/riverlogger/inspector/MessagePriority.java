// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.inspector.MessagePriority. The engine itself is not here.
package com.taobao.android.riverlogger.inspector;

public class MessagePriority {
    public static Object Normal;
}
