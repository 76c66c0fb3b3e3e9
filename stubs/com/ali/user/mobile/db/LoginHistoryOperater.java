// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginHistoryOperater: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.db;

public class LoginHistoryOperater {

    public void close() {
        
    }

    public java.util.List getHistoryList(java.lang.String p0) {
        return null;
    }

    public int deleteLoginHistory(java.lang.String p0, java.lang.String p1) {
        return 0;
    }
}
