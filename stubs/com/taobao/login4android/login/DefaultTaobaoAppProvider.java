// Stand-in for the login4android login SDK class DefaultTaobaoAppProvider: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.login;

public class DefaultTaobaoAppProvider {

    public void setAppkey(java.lang.String p0) {
        
    }

    public void setEnvType(int p0) {
        
    }

    public void setMaxHistoryAccount(int p0) {
        
    }

    public void setSite(int p0) {
        
    }

    public void setAlipaySsoDesKey(java.lang.String p0) {
        
    }

    public void setAlipaySSOEnable(boolean p0) {
        
    }

    public void setIsTaobaoApp(boolean p0) {
        
    }
}
