// Stand-in for the message SDK class com.taobao.message.tree.util.ValueUtil (outside code, not in the tree):
// reads a value of a map (or a single value) as text or as a number, with a default for a missing or unreadable one.
package com.taobao.message.tree.util;

import java.util.Map;

public class ValueUtil {

    public static String getString(Object map, String key) {
        return getString(map, key, null);
    }

    public static String getString(Object map, String key, String defaultValue) {
        Object value = map instanceof Map ? ((Map<?, ?>) map).get(key) : null;
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int getInteger(Object map, String key, int defaultValue) {
        return getInteger(map instanceof Map ? ((Map<?, ?>) map).get(key) : null, defaultValue);
    }

    public static long getLong(Object map, String key, long defaultValue) {
        return getLong(map instanceof Map ? ((Map<?, ?>) map).get(key) : null, defaultValue);
    }

    public static int getInteger(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? defaultValue : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
