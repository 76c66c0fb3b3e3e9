// Stand-in for the single-sign-on SDK (com.taobao.android.sso) class SsoLogin: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.sso.v2.launch;

public class SsoLogin {

    public java.lang.Object launchAlipay(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object getSsoRemoteParam() {
        return null;
    }

    public boolean isAlipayAuthCallBack(android.content.Intent p0) {
        return false;
    }

    public java.lang.Object handleAlipaySSOIntent(android.content.Intent p0, java.lang.Object p1) {
        return null;
    }

    public java.lang.Object handleResultIntent(java.lang.Object p0, android.content.Intent p1) {
        return null;
    }

    public java.lang.Object launchAlipay(android.app.Activity p0) {
        return null;
    }

    public boolean isSupportTBSsoV2(android.app.Application p0) {
        return false;
    }

    public java.lang.Boolean isSupportAliaySso() {
        return null;
    }

    public java.lang.Object launchTao(java.lang.Object p0, java.lang.Object p1) {
        return null;
    }

    public java.lang.Object launchTao(android.app.Activity p0, java.lang.Object p1) {
        return null;
    }
}
