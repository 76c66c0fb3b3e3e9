// Stand-in for the account-login SDK (com.ali.user.mobile) class a_2: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.tasks;

public class a_2 {

    public static int a(android.content.Context p0, android.content.Context p1, java.lang.String p2, java.lang.String p3) {
        return 0;
    }
}
