// Stand-in for the message SDK class com.taobao.message.tree.util.ValueUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.tree.util;

import java.util.Map;

public class ValueUtil {
    public static int getInteger(Object p0, String p1, int p2) { return 0; }
    public static int getInteger(String p0, int p1) { return 0; }
    public static long getLong(String p0, int p1) { return 0L; }
    public static String getString(Object p0, String p1) { return null; }
    public static String getString(Object p0, String p1, String p2) { return null; }
    public static int getInteger(Map<String,Object> p0, String p1, int p2) { return 0; }
    public static String getString(Map<String,Object> p0, String p1) { return null; }
    public static String getString(Map<String,Object> p0, String p1, String p2) { return null; }
}
