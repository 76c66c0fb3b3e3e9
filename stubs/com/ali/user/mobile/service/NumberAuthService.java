// Stand-in for the account-login SDK (com.ali.user.mobile) class NumberAuthService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.service;

public class NumberAuthService {

    // No number authentication has run here, so there is no auth info.
    public java.util.Map<String, String> getAuthInfoMap() {
        return null;
    }

    public java.lang.Object getLoginMaskPhone(int p0, com.ali.user.mobile.callback.CommonDataCallback p1) {
        return null;
    }
}
