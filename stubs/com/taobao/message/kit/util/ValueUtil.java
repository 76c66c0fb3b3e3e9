// Stand-in for the message SDK class com.taobao.message.kit.util.ValueUtil (outside code, not in the tree):
// reads typed values out of the SDK's String-keyed maps (ext, view maps, computed data), with defaults.
package com.taobao.message.kit.util;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ValueUtil {

    private static Object raw(Map<String, ?> map, String key) {
        return map == null || key == null ? null : map.get(key);
    }

    public static String getString(Map<String, ?> map, String key) {
        return getString(map, key, null);
    }

    public static String getString(Map<String, ?> map, String key, String defaultValue) {
        Object v = raw(map, key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public static int getInteger(Map<String, ?> map, String key) {
        return getInteger(map, key, 0);
    }

    /** The text as an int; the default when it is null or does not parse. */
    public static int getInteger(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getInteger(Map<String, ?> map, String key, int defaultValue) {
        Object v = raw(map, key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v != null) {
            try {
                return Integer.parseInt(String.valueOf(v).trim());
            } catch (NumberFormatException ignored) {
                // fall through to the default
            }
        }
        return defaultValue;
    }

    public static long getLong(Map<String, ?> map, String key) {
        return getLong(map, key, 0L);
    }

    public static long getLong(Map<String, ?> map, String key, long defaultValue) {
        Object v = raw(map, key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v != null) {
            try {
                return Long.parseLong(String.valueOf(v).trim());
            } catch (NumberFormatException ignored) {
                // fall through to the default
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(Map<String, ?> map, String key) {
        return getBoolean(map, key, false);
    }

    public static boolean getBoolean(Map<String, ?> map, String key, boolean defaultValue) {
        Object v = raw(map, key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v != null) {
            String s = String.valueOf(v).trim();
            if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
                return false;
            }
        }
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> getMap(Map<String, ?> map, String key) {
        Object v = raw(map, key);
        if (v instanceof Map) {
            return (Map<String, V>) v;
        }
        if (v instanceof String) {
            return (Map<String, V>) (Map<String, ?>) getMapForJson((String) v);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> void putValue(Map<String, ?> map, String key, T value) {
        if (map != null && key != null) {
            ((Map<String, Object>) map).put(key, value);
        }
    }

    /** The JSON object text as a map, or null when it is empty or not a JSON object. */
    public static Map<String, Object> getMapForJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Map<String, Object> result = new HashMap<>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                result.put(k, obj.get(k));
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Parses the stored text into the type of the default value; the default when it does not parse. */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String str, T defaultValue) {
        if (str == null || defaultValue == null) {
            return str == null ? defaultValue : (T) str;
        }
        try {
            if (defaultValue instanceof Integer) return (T) Integer.valueOf(str.trim());
            if (defaultValue instanceof Long) return (T) Long.valueOf(str.trim());
            if (defaultValue instanceof Boolean) return (T) Boolean.valueOf(str.trim());
            if (defaultValue instanceof Float) return (T) Float.valueOf(str.trim());
            if (defaultValue instanceof Double) return (T) Double.valueOf(str.trim());
            if (defaultValue instanceof String) return (T) str;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return defaultValue;
    }

    /** The value of the key in the first of the two bundles that has it (the page's extras, then its URL's), else null. */
    private static Object raw(Bundle first, Bundle second, String key) {
        if (key == null) {
            return null;
        }
        if (first != null && first.containsKey(key)) {
            return first.get(key);
        }
        if (second != null && second.containsKey(key)) {
            return second.get(key);
        }
        return null;
    }

    public static String getString(Bundle first, Bundle second, String key, String defaultValue) {
        Object v = raw(first, second, key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public static int getInteger(Bundle first, Bundle second, String key, int defaultValue) {
        Object v = raw(first, second, key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v != null) {
            try {
                return Integer.parseInt(String.valueOf(v).trim());
            } catch (NumberFormatException ignored) {
                // fall through to the default
            }
        }
        return defaultValue;
    }
}
