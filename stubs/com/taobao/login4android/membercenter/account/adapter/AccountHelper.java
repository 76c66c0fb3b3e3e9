// Stand-in for the login4android login SDK class AccountHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.membercenter.account.adapter;

public class AccountHelper {

    public static boolean isCurrentLoginUser(com.ali.user.mobile.rpc.login.model.SessionModel p0) {
        return false;
    }
}
