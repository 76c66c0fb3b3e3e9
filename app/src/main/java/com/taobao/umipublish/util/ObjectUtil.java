/*
 * Returns value unless it is null, in which case defaultValue is returned, even if that is null
 * too.
 */
package com.taobao.umipublish.util;

public class ObjectUtil {
    public static <T> T defaultIfNull(T value, T defaultValue) {
        if (value != null) {
            return value;
        }
        return defaultValue;
    }
}
