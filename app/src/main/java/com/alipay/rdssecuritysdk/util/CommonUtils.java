/*
 * Null-safe string, map and list checks used as guards; each treats null the same as empty, so
 * callers need no separate null test.
 */
package com.alipay.rdssecuritysdk.util;

import java.util.List;
import java.util.Map;

public class CommonUtils {

    public static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }

        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * True for null, empty, or text made only of '0' characters and whitespace. For example, " 00
     * " gives true, while "0.0" and "10" give false because '.' and '1' are neither.
     */
    public static boolean isZero(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }

        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i)) && str.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }

    public static boolean isMapEmpty(Map map) {
        return null == map || map.size() <= 0;
    }

    public static boolean isListEmpty(List list) {
        return null == list || list.size() <= 0;
    }

    public static boolean isListNotEmpty(List list) {
        return !isListEmpty(list);
    }

    /**
     * Two nulls compare equal, and a null against any non-null string is false, so equals is never
     * called on null.
     */
    public static boolean equals(String cs1, String cs2) {
        return cs1 == null ? cs2 == null : cs1.equals(cs2);
    }
}
