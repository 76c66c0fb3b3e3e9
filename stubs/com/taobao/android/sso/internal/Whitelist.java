// Stand-in for the single-sign-on SDK (com.taobao.android.sso) class Whitelist: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.sso.internal;

public class Whitelist {

    public static java.lang.String mWhitelistV;

    public static java.lang.String[] mWhitelist;
}
