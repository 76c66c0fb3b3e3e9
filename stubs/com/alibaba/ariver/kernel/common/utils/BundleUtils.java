// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.kernel.common.utils.BundleUtils: null-safe
// reads of a Bundle with defaults (a value stored as text is converted) and its conversion to JSON.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BundleUtils {
    public static boolean contains(Bundle b, String key) {
        return b != null && key != null && b.containsKey(key);
    }

    public static Bundle clone(Bundle b) {
        return b == null ? null : new Bundle(b);
    }

    public static String getString(Bundle b, String key) {
        return getString(b, key, null);
    }

    public static String getString(Bundle b, String key, String def) {
        if (!contains(b, key)) return def;
        Object v = b.get(key);
        return v == null ? def : String.valueOf(v);
    }

    public static boolean getBoolean(Bundle b, String key, boolean def) {
        if (!contains(b, key)) return def;
        Object v = b.get(key);
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof String) return "true".equalsIgnoreCase((String) v) ? true : "false".equalsIgnoreCase((String) v) ? false : def;
        return def;
    }

    public static int getInt(Bundle b, String key) {
        return getInt(b, key, 0);
    }

    public static int getInt(Bundle b, String key, int def) {
        if (!contains(b, key)) return def;
        Object v = b.get(key);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v instanceof String ? Integer.parseInt(((String) v).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLong(Bundle b, String key) {
        return getLong(b, key, 0L);
    }

    public static long getLong(Bundle b, String key, long def) {
        if (!contains(b, key)) return def;
        Object v = b.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v instanceof String ? Long.parseLong(((String) v).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelable(Bundle b, String key) {
        if (!contains(b, key)) return null;
        Object v = b.get(key);
        return v instanceof Parcelable ? (T) v : null;
    }

    public static JSONObject toJSONObject(Bundle b) {
        JSONObject o = new JSONObject();
        if (b == null) return o;
        for (String k : b.keySet()) {
            Object v = b.get(k);
            if (v instanceof Bundle) o.put(k, toJSONObject((Bundle) v));
            else if (v instanceof String[]) {
                JSONArray a = new JSONArray();
                for (String s : (String[]) v) a.add(s);
                o.put(k, a);
            } else o.put(k, v);
        }
        return o;
    }
}
