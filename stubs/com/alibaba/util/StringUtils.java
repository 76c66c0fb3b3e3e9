// Stand-in for the outside class StringUtils (com.alibaba.util, not served): the members that the app calls, with plain default answers.
package com.alibaba.util;

public class StringUtils {
    public StringUtils() {
    }

    public static boolean isBlank(String str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static String newStringByBytes(byte[] a0, String a1) {
        return null;
    }
}
