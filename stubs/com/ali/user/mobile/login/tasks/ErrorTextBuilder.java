// Stand-in for the account-login SDK (com.ali.user.mobile) class ErrorTextBuilder: builds the text shown for an error code and message; here the message as given.
package com.ali.user.mobile.login.tasks;

public class ErrorTextBuilder {

    public static java.lang.String build(int p0, java.lang.String p1) {
        return p1;
    }
}
