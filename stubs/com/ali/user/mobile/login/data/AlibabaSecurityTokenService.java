// Stand-in for the account-login SDK (com.ali.user.mobile) class AlibabaSecurityTokenService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.data;

public class AlibabaSecurityTokenService {

    public static java.lang.String sign(java.lang.String p0, java.lang.String p1) {
        return null;
    }
}
