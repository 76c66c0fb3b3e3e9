// Stand-in for the account-member SDK (com.ali.user.open) class a_2: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.cookies;

public class a_2 {

    public static java.lang.Object b(java.lang.String p0, int p1) {
        return null;
    }
}
