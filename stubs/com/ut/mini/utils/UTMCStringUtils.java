// Stand-in for the UT user-tracking SDK class UTMCStringUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.utils;

public class UTMCStringUtils {
    public static String convertObjectToString(Object value) {
        return null;
    }

    public static boolean isEmpty(String value) {
        return false;
    }
}
