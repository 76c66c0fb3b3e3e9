// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginUIConfig: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.ui.custom.config;

public class LoginUIConfig {

    public boolean getLoginTheme() {
        return false;
    }

    public boolean getCustomFragment() {
        return false;
    }
}
