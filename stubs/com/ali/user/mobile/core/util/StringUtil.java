// Stand-in for the account-login SDK (com.ali.user.mobile) class StringUtil: only the members the app calls; isEmpty: null or no characters; isBlank: null or only whitespace.
package com.ali.user.mobile.core.util;

public class StringUtil {

    public static boolean isBlank(java.lang.String p0) {
        return p0 == null || p0.trim().isEmpty();
    }

    public static boolean isEmpty(java.lang.String p0) {
        return p0 == null || p0.isEmpty();
    }
}
