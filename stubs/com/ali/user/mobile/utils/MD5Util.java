// Stand-in for the account-login SDK (com.ali.user.mobile) class MD5Util: only the members the app calls; getMD5 gives the MD5 digest (32 lower-case hex digits) of the text.
package com.ali.user.mobile.utils;

public class MD5Util {

    public static java.lang.Object getMD5(java.lang.String p0) {
        return p0 == null ? null : com.tmall.android.dai.internal.util.Md5.md5Hex(p0);
    }
}
