// Stand-in for the Taopai short-video SDK class com.taobao.taopai.utils.MapUtils: typed reads from a map (a JSON object), with defaults.
package com.taobao.taopai.utils;

public class MapUtils {
    /** The number under the key as an int, or the default when the map is null or holds no number there. */
    public static int getInteger(java.util.Map<String, ?> p0, String p1, int p2) {
        Object value = p0 != null ? p0.get(p1) : null;
        return value instanceof Number ? ((Number) value).intValue() : p2;
    }
    public static java.util.Map<String, Object> getMap(com.alibaba.fastjson.JSONObject p0, String p1, java.util.Map<String, Object> p2) {
        Object value = p0 != null ? p0.get(p1) : null;
        return value instanceof java.util.Map ? (java.util.Map<String, Object>) value : p2;
    }
    /** The string under the key, or the default when the map is null or holds no string there. */
    public static String getString(java.util.Map<String, ?> p0, String p1, String p2) {
        Object value = p0 != null ? p0.get(p1) : null;
        return value instanceof String ? (String) value : p2;
    }
}
