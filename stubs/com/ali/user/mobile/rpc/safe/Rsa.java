// Stand-in for the account-login SDK (com.ali.user.mobile) class Rsa: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.safe;

public class Rsa {

    public static java.lang.String encrypt(java.lang.String p0, java.lang.String p1) {
        return null;
    }
}
