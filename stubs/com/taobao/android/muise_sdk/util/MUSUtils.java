// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.MUSUtils. The engine itself is not here.
package com.taobao.android.muise_sdk.util;

public class MUSUtils {
    /** The argument read as the given type (text, number, boolean, JSON object or array); null when absent or not of that type. */
    public static Object parseArgument(com.taobao.android.muise_sdk.MUSInstance instance, Object executeContext,
                                       Class<?> type, com.taobao.android.muise_sdk.MUSValue value) {
        if (com.taobao.android.muise_sdk.MUSValue.isNill(value) || type == null) return null;
        String text = value.getStringValue();
        if (text == null) return null;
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
    public static <T> T roundIfUnderOne(float p0) { return null; }
}
