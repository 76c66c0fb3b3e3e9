// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.MUSUtils. The engine itself is not here.
package com.taobao.android.weex_framework.util;

public class MUSUtils {
    /** Converts a value from the page to the type a module method takes (text, numbers, booleans, JSON);
     *  callbacks and other types come back null, as no page engine is here to call back. */
    public static Object parseArgument(com.taobao.android.weex_framework.MUSDKInstance instance, Object executeContext,
                                       Class<?> type, com.taobao.android.weex_framework.MUSValue value) {
        if (value == null || value.isNil() || type == null) return null;
        String text = value.getStringValue();
        try {
            if (type == String.class) return text;
            if (type == int.class || type == Integer.class) return Integer.valueOf(text.trim());
            if (type == long.class || type == Long.class) return Long.valueOf(text.trim());
            if (type == double.class || type == Double.class) return Double.valueOf(text.trim());
            if (type == float.class || type == Float.class) return Float.valueOf(text.trim());
            if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(text.trim());
            if (type == com.alibaba.fastjson.JSONObject.class) return com.alibaba.fastjson.JSON.parseObject(text);
            if (type == com.alibaba.fastjson.JSONArray.class) return com.alibaba.fastjson.JSON.parseArray(text);
        } catch (RuntimeException e) {
            android.util.Log.w("MUSUtils", "argument not a " + type.getSimpleName() + ": " + text);
        }
        return null;
    }

    public static <T> T castToMUSValue(Object p0) { return null; }
    public static <T> T filterSpecialChars(Object p0) { return null; }
    public static boolean isValueTypeSupported(Object p0) { return false; }
}
