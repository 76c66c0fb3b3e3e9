// Stand-in for the account-login SDK (com.ali.user.mobile) class RSAKey: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.safe;

public class RSAKey {

    public static java.lang.String getRsaPubkey() {
        return null;
    }
}
