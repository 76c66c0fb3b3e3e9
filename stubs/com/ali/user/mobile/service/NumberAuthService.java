// Stand-in for the account-login SDK (com.ali.user.mobile) class NumberAuthService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.service;

public class NumberAuthService {

    public boolean getAuthInfoMap() {
        return false;
    }

    public java.lang.Object getLoginMaskPhone(int p0, com.ali.user.mobile.callback.CommonDataCallback p1) {
        return null;
    }
}
