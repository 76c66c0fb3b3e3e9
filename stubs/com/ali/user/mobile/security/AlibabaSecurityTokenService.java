// Stand-in for the account-login SDK (com.ali.user.mobile) class AlibabaSecurityTokenService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.security;

public class AlibabaSecurityTokenService {

    public static java.lang.Object sign(java.lang.Object p0, java.lang.Object p1) {
        return null;
    }
}
