// Stand-in for the account-login SDK (com.ali.user.mobile) class StringConcat: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.tasks;

public class StringConcat {

    public static java.lang.String concat(int p0, java.lang.String p1) {
        return null;
    }
}
