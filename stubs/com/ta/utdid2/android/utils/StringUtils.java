// Stand-in for the outside class StringUtils (com.ta.utdid2.android.utils, not served): the UTDID device-id SDK: the members that the app calls, with plain default answers.
package com.ta.utdid2.android.utils;

public class StringUtils {
    public StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
