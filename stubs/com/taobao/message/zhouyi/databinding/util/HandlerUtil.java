// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.util.HandlerUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.util;

public class HandlerUtil {
    private static final HandlerUtil INSTANCE = new HandlerUtil();
    public static HandlerUtil getInstance() { return INSTANCE; }
    public Object post(Runnable p0) { return null; }
}
