// Stand-in for the message SDK interface com.taobao.message.message_open_api.bean.SubscribeEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.message_open_api.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface SubscribeEvent<T> {
    Object data = null;
    public static SubscribeEvent<Object> obtain(String p0, Object p1) { return null; }
    public static SubscribeEvent<Object> obtain(String p0, ArrayList p1) { return null; }
    public static SubscribeEvent<Object> obtain(String p0, List p1) { return null; }
    public static SubscribeEvent<Object> obtain(String p0, Map<String,Object> p1) { return null; }
}
