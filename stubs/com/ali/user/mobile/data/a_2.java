// Stand-in for the account-login SDK (com.ali.user.mobile) class a_2: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.data;

public class a_2 {

    public static java.lang.Object a(java.lang.Object p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, java.lang.Class p4) {
        return null;
    }

    public static java.lang.Object b(java.lang.String p0, java.lang.String p1, java.lang.String p2) {
        return null;
    }
}
