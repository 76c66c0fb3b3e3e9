// Stand-in for the account-login SDK (com.ali.user.mobile) class StringHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.tasks;

public class StringHelper {

    public static java.lang.Object concat(int p0, java.lang.String p1) {
        return null;
    }
}
