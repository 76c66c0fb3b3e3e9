// Stand-in for the message SDK class com.taobao.message.kit.util.HttpUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

import java.util.Map;

public class HttpUtil {
    public static String httpRequest(String p0, Object p1, Object p2) { return null; }
    public static String httpRequest(String p0, Object p1, Map<String,String> p2) { return null; }
}
