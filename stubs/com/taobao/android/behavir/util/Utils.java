// Stand-in for the BehaviR/BehaviX user-behaviour SDK class Utils: only what the app calls.
package com.taobao.android.behavir.util;

public class Utils {
    public static com.alibaba.fastjson.JSONObject b(com.alibaba.fastjson.JSONObject arg0) { return null; }
    public static String getStringValueFromTask(com.taobao.android.behavir.solution.ContextImpl arg0, String arg1) { return null; }
    public static com.alibaba.fastjson.JSONObject newIfNull(com.alibaba.fastjson.JSONObject arg0) { return null; }
    /** The array's items in an array of the given one's type; null for no array. */
    public static <T> T[] jsonToArray(com.alibaba.fastjson.JSONArray array, T[] type) {
        return array == null ? null : array.toArray(type);
    }
    public static class NonSerializable {
    }
}
