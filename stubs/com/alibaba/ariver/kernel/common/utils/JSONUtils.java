// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.JSONUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class JSONUtils {
    public static android.os.Bundle toBundle(com.alibaba.fastjson.JSONObject p0) { return null; }
    public static com.alibaba.fastjson.JSONObject parseObject(String p0) { return null; }
    public static String getString(com.alibaba.fastjson.JSONObject p0, String p1) { return null; }
    public static com.alibaba.fastjson.JSONObject getJSONObject(com.alibaba.fastjson.JSONObject p0, String p1, Object p2) { return null; }
    public static int getInt(com.alibaba.fastjson.JSONObject p0, String p1, int p2) { return 0; }
    public static Object jsonToMap(com.alibaba.fastjson.JSONObject p0, Object p1) { return null; }
    public static boolean getBoolean(com.alibaba.fastjson.JSONObject p0, String p1, boolean p2) { return false; }
    public static String getString(com.alibaba.fastjson.JSONObject p0, String p1, Object p2) { return null; }
    public static com.alibaba.ariver.resource.api.models.AppModel parseObject(byte[] p0, Class p1) { return null; }
    public static String getString(com.alibaba.fastjson.JSONObject p0, String p1, String p2) { return null; }
    public static com.alibaba.fastjson.JSONArray getJSONArray(com.alibaba.fastjson.JSONObject p0, String p1, Object p2) { return null; }
    public static Object toStringArray(com.alibaba.fastjson.JSONArray p0) { return null; }
    public static int getInt(com.alibaba.fastjson.JSONObject p0, String p1) { return 0; }
    public static Object getValue(com.alibaba.fastjson.JSONObject p0, String p1, Object p2) { return null; }
}
