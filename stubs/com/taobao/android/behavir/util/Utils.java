// Stand-in for the BehaviR/BehaviX user-behaviour SDK class Utils: only what the app calls.
package com.taobao.android.behavir.util;

public class Utils {
    public static com.alibaba.fastjson.JSONObject b(com.alibaba.fastjson.JSONObject arg0) { return null; }
    public static String getStringValueFromTask(com.taobao.android.behavir.solution.ContextImpl arg0, String arg1) { return null; }
    public static com.alibaba.fastjson.JSONObject newIfNull(com.alibaba.fastjson.JSONObject arg0) { return null; }
    public static class NonSerializable {
    }
}
