// Stand-in for the outside class StringUtils (com.alibaba.util, not served): the members that the app calls, with plain default answers.
package com.alibaba.util;

public class StringUtils {
    public StringUtils() {
    }

    public static boolean isBlank(Object a0) {
        return false;
    }

    public static <T> T newStringByBytes(byte[] a0, Object a1) {
        return null;
    }
}
