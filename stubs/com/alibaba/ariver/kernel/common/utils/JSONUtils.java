// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.kernel.common.utils.JSONUtils: null-safe
// helpers over fastjson (parsing, typed reads with defaults, conversions to Bundle/Map/array).
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class JSONUtils {
    private static final String TAG = "AriverKernel:JSONUtils";

    public static JSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            RVLogger.e(TAG, "parse error: " + text, e);
            return null;
        }
    }

    public static <T> T parseObject(byte[] data, Class<T> type) {
        if (data == null) return null;
        try {
            return JSON.parseObject(new String(data, StandardCharsets.UTF_8), type);
        } catch (RuntimeException e) {
            RVLogger.e(TAG, "parse error", e);
            return null;
        }
    }

    public static Object getValue(JSONObject o, String key, Object def) {
        if (o == null || key == null || !o.containsKey(key)) return def;
        Object v = o.get(key);
        return v == null ? def : v;
    }

    public static String getString(JSONObject o, String key) {
        return getString(o, key, null);
    }

    public static String getString(JSONObject o, String key, String def) {
        Object v = getValue(o, key, null);
        return v == null ? def : v instanceof String ? (String) v : String.valueOf(v);
    }

    public static int getInt(JSONObject o, String key) {
        return getInt(o, key, 0);
    }

    public static int getInt(JSONObject o, String key, int def) {
        Object v = getValue(o, key, null);
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public static boolean getBoolean(JSONObject o, String key, boolean def) {
        Object v = getValue(o, key, null);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof String) return "true".equalsIgnoreCase((String) v) ? true : "false".equalsIgnoreCase((String) v) ? false : def;
        return def;
    }

    public static JSONObject getJSONObject(JSONObject o, String key, JSONObject def) {
        Object v = getValue(o, key, null);
        if (v instanceof JSONObject) return (JSONObject) v;
        if (v instanceof Map) return new JSONObject((Map<String, Object>) v);
        if (v instanceof String) {
            JSONObject p = parseObject((String) v);
            return p == null ? def : p;
        }
        return def;
    }

    public static JSONArray getJSONArray(JSONObject o, String key, JSONArray def) {
        Object v = getValue(o, key, null);
        if (v instanceof JSONArray) return (JSONArray) v;
        if (v instanceof String) {
            try {
                return JSON.parseArray((String) v);
            } catch (RuntimeException e) {
                return def;
            }
        }
        return def;
    }

    public static java.util.List<String> toStringArray(JSONArray a) {
        if (a == null) return null;
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            Object v = a.get(i);
            out.add(v == null ? null : String.valueOf(v));
        }
        return out;
    }

    /** Copies the object's entries into the given map (values as text), and answers that map. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <M extends Map> M jsonToMap(JSONObject o, M into) {
        if (o == null || into == null) return into;
        for (Map.Entry<String, Object> e : o.entrySet()) {
            into.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        return into;
    }

    public static Bundle toBundle(JSONObject o) {
        Bundle b = new Bundle();
        if (o == null) return b;
        for (Map.Entry<String, Object> e : o.entrySet()) {
            Object v = e.getValue();
            String k = e.getKey();
            if (v == null) b.putString(k, null);
            else if (v instanceof String) b.putString(k, (String) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof Long) b.putLong(k, (Long) v);
            else if (v instanceof Double || v instanceof Float) b.putDouble(k, ((Number) v).doubleValue());
            else if (v instanceof JSONObject) b.putBundle(k, toBundle((JSONObject) v));
            else b.putString(k, v instanceof JSONArray ? ((JSONArray) v).toJSONString() : String.valueOf(v));
        }
        return b;
    }
}
