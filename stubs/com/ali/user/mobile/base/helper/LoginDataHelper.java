// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginDataHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.base.helper;

public class LoginDataHelper {

    public static void onLoginSuccess(java.lang.Object p0, com.ali.user.mobile.rpc.login.model.AliUserResponseData p1, com.taobao.login4android.session.ISession p2) {
        
    }

    public static java.lang.Object adjustSessionExpireTime(java.lang.Object p0, java.lang.Object p1) {
        return null;
    }
}
