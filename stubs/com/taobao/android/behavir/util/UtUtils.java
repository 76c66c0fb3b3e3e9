// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UtUtils: only what the app calls.
package com.taobao.android.behavir.util;

public class UtUtils {
    public static Object b(Object arg0, String arg1, String arg2, String arg3, Object arg4) { return null; }
    public static void commitEvent(String arg0, int arg1, String arg2, String arg3, String arg4, String arg5) { }
    public static void commitEvent(String arg0, int arg1, String arg2, String arg3, String arg4, java.util.Map<String, ?> arg5) { }
    public static void commitEvent(int arg0, String arg1, String arg2, String arg3, Object arg4) { }
    public static void commitUppEvent(String arg0, String arg1, Object arg2, com.alibaba.fastjson.JSONObject arg3) { }
    public static Object e() { return null; }
    public static Object f(com.alibaba.fastjson.JSONObject arg0) { return null; }
}
