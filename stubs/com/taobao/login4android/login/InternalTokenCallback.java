// Stand-in for the login4android login SDK class InternalTokenCallback: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.login;

public class InternalTokenCallback {

    public void onFail(java.lang.String p0, java.lang.String p1) {
        
    }

    public void onSucess(java.lang.String p0) {
        
    }
}
