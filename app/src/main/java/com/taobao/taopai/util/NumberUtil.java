/*
 * Parses floats with a fallback and tests whether a float holds a whole number.
 */
package com.taobao.taopai.util;

public class NumberUtil {

    public static float parseFloat(String str, float value) {
        try {
            // Any parse failure, including null input, returns the given fallback value instead.
            return Float.parseFloat(str);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 判断floatvalue是否是个整数
     */
    public static boolean isIntegerValue(float floatValue) {
        return (Math.floor(floatValue) == floatValue) ? true : false;
    }
}
