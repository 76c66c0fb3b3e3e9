/*
 * Static helpers that turn loosely typed values into strings, longs, floats, ints and booleans,
 * returning a caller-supplied default instead of throwing. parseLong and parseBoolean accept any
 * object and pass other types through toString, while parseFloat and parseInt accept strings only.
 */
package com.taobao.monitor.impl.util;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;

/**
 * 解析工具
 */

public class ParseUtil {

    static {
        Dog.watch(523, "com.taobao.android:applicationmonitor_impl");
    }

    private ParseUtil() {
        // cannot instantiated
    }

    /**
     * A String is returned as is and any other non-null object goes through toString. Only null
     * yields def, so an object whose toString returns null also gives null.
     */
    public static String getSafeString (Object obj, String def) {
        String ret = def;
        if(obj instanceof String){
            ret = (String) obj;
        }else if(obj != null){
            ret = obj.toString();
        }
        return ret;
    }

    /**
     * A Long is unboxed directly. Anything else is turned into text with the default's digits as
     * the fallback, so null parses back to defVal and an Integer 5 becomes 5L. Text like "12.5" or
     * "abc" throws, the exception is swallowed, and defVal is returned.
     */
    public static long parseLong(Object obj, long defVal) {
        if(obj instanceof Long) {
            return (long)obj;
        }
        long result = defVal;
        try {
            String value = getSafeString(obj,String.valueOf(defVal));
            if (!TextUtils.isEmpty(value)) {
                result = Long.parseLong(value);
            }
        } catch (Exception ignored) {

        }

        return result;
    }

    /**
     * Null or empty input returns defVal, and so does text that fails to parse, such as "abc".
     */
    public static float parseFloat(String val, float defVal) {
        float result = defVal;

        try {
            if (!TextUtils.isEmpty(val)) {
                result = Float.parseFloat(val);
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Null, empty or unparseable input returns defVal, and so does an out-of-range value such as
     * "3000000000".
     */
    public static int parseInt(String val, int defVal) {
        int result = defVal;

        try {
            if (!TextUtils.isEmpty(val)) {
                result = Integer.parseInt(val);
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Boolean.valueOf is true only for "true" in any letter case. So non-empty text such as "yes"
     * or "1" yields false, not the default; only null, empty text or an exception give
     * defaultValue.
     */
    public static boolean parseBoolean(Object obj, boolean defaultValue) {
        if(obj == null){
            return defaultValue;
        }
        try {
            if (obj instanceof Boolean) {
                return (boolean) obj;
            }else if (obj instanceof String && !TextUtils.isEmpty((String)obj)) {
                return Boolean.valueOf((String) obj);
            }
            String vale = obj.toString();
            if(TextUtils.isEmpty(vale)){
                return defaultValue;
            }
            return Boolean.valueOf(vale);
        }catch (Exception e){
            return defaultValue;
        }
    }
}
