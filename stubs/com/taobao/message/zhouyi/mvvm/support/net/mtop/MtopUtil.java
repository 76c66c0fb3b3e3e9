// Stand-in for the message SDK class com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.support.net.mtop;

import java.util.Map;

public class MtopUtil {
    public static Object convertToMtopRequest(Object p0, Object p1) { return null; }
    public static Object convertToMtopRequest(Object p0, Map<String,String> p1) { return null; }
}
