/*
 * Reads typed values from a fastjson JSONObject, falling back to the caller's default instead of
 * throwing. All typed getters route through get, which boxes a primitive default and unboxes the
 * result, so they never return null.
 */
package com.taobao.android.abilitykit.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil {
    /**
     * Returns defaultValue when the object is null, the key is absent or maps to null, the
     * conversion throws, or the conversion yields null. Strings go through getString, so a
     * non-string value such as 5 comes back as its text; other types use getObject with the target
     * class. Example: getInt({"n":"abc"}, "n", 3) returns 3 when the conversion to Integer throws.
     */
    public static <T> T get(Class<T> clz, JSONObject object, String filed, T defaultValue) {
        Object value = null;
        if(null != object && null != object.get(filed)) {
            try {
                if(clz == String.class) {
                    value = object.getString(filed);
                } else {
                    value = object.getObject(filed, clz);
                }
            } catch (Exception ignored) {
            }

            if(null != value) {
                defaultValue = (T) value;
            }
        }

        return defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject object, String filed, JSONObject defaultValue) {
        return get(JSONObject.class, object, filed, defaultValue);
    }

    public static JSONArray getJSONArray(JSONObject object, String filed, JSONArray defaultValue) {
        return get(JSONArray.class, object, filed, defaultValue);
    }

    public static int getInt(JSONObject object, String filed, int defaultValue) {
        return get(Integer.class, object, filed, defaultValue).intValue();
    }

    public static String getString(JSONObject object, String filed, String defaultValue) {
        return get(String.class, object, filed, defaultValue);
    }

    public static boolean getBoolean(JSONObject object, String filed, boolean defaultValue) {
        return get(Boolean.class, object, filed, Boolean.valueOf(defaultValue)).booleanValue();
    }

    public static float getFloat(JSONObject object, String filed, float defaultValue) {
        return get(Float.class, object, filed, Float.valueOf(defaultValue)).floatValue();
    }
}
