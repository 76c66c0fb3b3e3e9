// Stand-in for the class com.taobao.ma.util.StringUtils of the MA code scanning SDK (com.taobao.ma): only the members that the app calls.
// isEmpty: null or no characters.
package com.taobao.ma.util;

public class StringUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public StringUtils() {
    }

    public static boolean isEmpty(java.lang.String p0) {
        return p0 == null || p0.isEmpty();
    }
}
