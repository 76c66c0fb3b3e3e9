// Stand-in for the login4android login SDK class DefaultTaobaoAppProvider: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.login;

public class DefaultTaobaoAppProvider {

    public java.lang.Object setAppkey(java.lang.String p0) {
        return null;
    }

    public java.lang.Object setEnvType(int p0) {
        return null;
    }

    public java.lang.Object setMaxHistoryAccount(int p0) {
        return null;
    }

    public java.lang.Object setSite(int p0) {
        return null;
    }

    public java.lang.Object setAlipaySsoDesKey(java.lang.String p0) {
        return null;
    }

    public java.lang.Object setAlipaySSOEnable(boolean p0) {
        return null;
    }

    public java.lang.Object setIsTaobaoApp(boolean p0) {
        return null;
    }
}
