// Stand-in for the UT user-tracking SDK class UTMCStringUtils: only the members that the app calls; isEmpty: null or no characters; convertObjectToString: the value's text (null for none).
package com.ut.mini.utils;

public class UTMCStringUtils {
    public static String convertObjectToString(Object value) {
        return value == null ? null : value.toString();
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
