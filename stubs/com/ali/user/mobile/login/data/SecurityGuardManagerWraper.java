// Stand-in for the account-login SDK (com.ali.user.mobile) class SecurityGuardManagerWraper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.data;

public class SecurityGuardManagerWraper {

    public static com.ali.user.mobile.rpc.HistoryAccount findHistoryAccount(long p0) {
        return null;
    }
}
