// Stand-in for the account-login SDK (com.ali.user.mobile) class StringUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.utils;

public class StringUtil {

    public static boolean isBlank(java.lang.String p0) {
        return p0 == null || p0.trim().isEmpty();
    }
}
