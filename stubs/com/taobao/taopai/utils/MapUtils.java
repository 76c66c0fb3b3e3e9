// Stand-in for the Taopai short-video SDK class com.taobao.taopai.utils.MapUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.utils;

public class MapUtils {
    public MapUtils() { }
    public static float getInteger(java.lang.Object p0, java.lang.Object p1, int p2) { return 0f; }
    public static java.lang.Object getMap(com.alibaba.fastjson.JSONObject p0, java.lang.Object p1, java.lang.Object p2) { return null; }
    public static java.lang.String getString(com.alibaba.fastjson.JSONObject p0, java.lang.Object p1, java.lang.Object p2) { return null; }
    public static java.lang.String getString(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) { return null; }
}
