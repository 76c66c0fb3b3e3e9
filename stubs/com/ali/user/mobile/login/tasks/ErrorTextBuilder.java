// Stand-in for the account-login SDK (com.ali.user.mobile) class ErrorTextBuilder: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.tasks;

public class ErrorTextBuilder {

    // The SDK's error texts are not here: the message given is the text.
    public static String build(int p0, java.lang.String p1) {
        return p1;
    }
}
