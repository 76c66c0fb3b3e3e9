// Stand-in for the account-login SDK (com.ali.user.mobile) class MD5Util: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.utils;

public class MD5Util {

    public static java.lang.Object getMD5(java.lang.String p0) {
        return null;
    }
}
