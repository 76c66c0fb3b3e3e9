// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginDataHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.base.helper;

public class LoginDataHelper {

    public static void onLoginSuccess(java.lang.Object p0, com.ali.user.mobile.rpc.login.model.AliUserResponseData p1, com.taobao.login4android.session.ISession p2) {
        
    }

    public static long adjustSessionExpireTime(long p0, long p1) {
        return 0;
    }
}
