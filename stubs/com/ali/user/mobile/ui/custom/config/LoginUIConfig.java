// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginUIConfig: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.custom.config;

public class LoginUIConfig {

    /** The login fragment class that a subclass sets; the login screen shows it. */
    protected Class<?> customFragment;

    /** No theme of its own (0): the login screen keeps its default theme. */
    public int getLoginTheme() {
        return 0;
    }

    public Class<?> getCustomFragment() {
        return customFragment;
    }
}
