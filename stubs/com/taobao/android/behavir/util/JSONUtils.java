// Stand-in for the BehaviR/BehaviX user-behaviour SDK class JSONUtils: only what the app calls.
package com.taobao.android.behavir.util;

public class JSONUtils {
    public static Object findValue(com.alibaba.fastjson.JSONArray arg0, String arg1) { return null; }
}
