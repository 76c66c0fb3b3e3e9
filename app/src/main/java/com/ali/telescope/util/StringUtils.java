/*
 * Treats both null and zero-length strings as empty.
 */
package com.ali.telescope.util;

public class StringUtils {
    public static boolean isEmpty(String msg) {
        return null == msg || msg.length() <= 0;
    }
}
