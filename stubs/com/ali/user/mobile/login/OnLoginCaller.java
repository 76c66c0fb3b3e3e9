// Stand-in for the account-login SDK (com.ali.user.mobile) class OnLoginCaller: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login;

public class OnLoginCaller {

    public java.lang.Object failLogin(java.lang.String p0, java.lang.Object p1) {
        return null;
    }

    public boolean cancelLogin(java.lang.Object p0) {
        return false;
    }
}
