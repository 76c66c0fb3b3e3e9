// Stand-in for the account-login SDK (com.ali.user.mobile) class UserLoginServiceImpl: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.service.impl;

public class UserLoginServiceImpl {

    public static com.ali.user.mobile.login.service.impl.UserLoginServiceImpl getInstance() {
        return null;
    }

    public static void addFrom(java.util.Properties p0) {
        
    }

    public java.lang.Object loginByToken(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object unifyLoginWithTaobaoGW(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object applyToken(int p0, java.lang.String p1, java.lang.Object p2) {
        return null;
    }
}
