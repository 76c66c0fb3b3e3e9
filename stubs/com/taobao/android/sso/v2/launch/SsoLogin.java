// Stand-in for the single-sign-on SDK (com.taobao.android.sso) class SsoLogin: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.sso.v2.launch;

public class SsoLogin {

    public static void launchAlipay(java.lang.Object p0) {
        
    }

    public static com.taobao.android.sso.v2.launch.model.ISsoRemoteParam getSsoRemoteParam() {
        return null;
    }

    public static boolean isAlipayAuthCallBack(android.content.Intent p0) {
        return false;
    }

    public static void handleAlipaySSOIntent(android.content.Intent p0, java.lang.Object p1) {
        
    }

    public static void handleResultIntent(java.lang.Object p0, android.content.Intent p1) {
        
    }

    public static void launchAlipay(android.app.Activity p0) {
        
    }

    public static boolean isSupportTBSsoV2(android.app.Application p0) {
        return false;
    }

    public static java.lang.Boolean isSupportAliaySso() {
        return null;
    }

    public static void launchTao(java.lang.Object p0, java.lang.Object p1) {
        
    }

    public static void launchTao(android.app.Activity p0, java.lang.Object p1) {
        
    }
}
