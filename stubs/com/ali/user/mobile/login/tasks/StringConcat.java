// Stand-in for the account-login SDK (com.ali.user.mobile) class StringConcat: only the member the app calls; concat joins the number and the text, as `n + s` does.
package com.ali.user.mobile.login.tasks;

public class StringConcat {

    public static java.lang.String concat(int p0, java.lang.String p1) {
        return p0 + p1;
    }
}
