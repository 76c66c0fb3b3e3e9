// Stand-in for the message SDK class com.taobao.message.kit.util.ResourceUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class ResourceUtil {
    public static Object getDrawableResourceByName(String p0) { return null; }
    public static String getStringResourceById(Object p0) { return null; }
    public static Object getStringResourceByName(String p0) { return null; }
}
