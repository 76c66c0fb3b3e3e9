// Stand-in for the UT user-tracking SDK class UTMCStringUtils: only the members that the app calls; isEmpty: null or no characters.
package com.ut.mini.comp.device;

public class UTMCStringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
