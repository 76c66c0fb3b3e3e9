// Stand-in for the single-sign-on SDK (com.taobao.android.sso) class SsoLoginRequest: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.sso.v2.model;

public class SsoLoginRequest {

    public java.lang.Object hid;
}
