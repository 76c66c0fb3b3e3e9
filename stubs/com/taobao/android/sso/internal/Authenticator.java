// Stand-in for the single-sign-on SDK (com.taobao.android.sso) class Authenticator: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.sso.internal;

public class Authenticator {

    public static java.lang.String getAlipayAccountType(android.content.Context p0) {
        return null;
    }

    public static java.lang.String getTaobaoAccountType(android.content.Context p0) {
        return null;
    }
}
