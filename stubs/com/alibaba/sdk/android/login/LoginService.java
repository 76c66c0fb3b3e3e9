// Stand-in for the account SDK (com.alibaba.sdk.android) class LoginService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.sdk.android.login;

public class LoginService {

    public void showLogin(java.lang.Object p0, java.lang.Object p1) {
        
    }
}
