// Stand-in for the account-login SDK (com.ali.user.mobile) class TaoUrlSpan: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.register;

public class TaoUrlSpan {

    public TaoUrlSpan() {
    }
    public TaoUrlSpan(java.lang.String p0) {
    }
}
