// Stand-in for the account-login SDK (com.ali.user.mobile) class UserLoginActivity: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.ui;

public class UserLoginActivity {

    public java.lang.Object gotoPwdLoginFragment(android.content.Intent p0) {
        return null;
    }

    public java.lang.Object getSupportActionBar() {
        return null;
    }
}
