// Stand-in for the account-login SDK (com.ali.user.mobile) class CommonDataCallback: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.callback;

public class CommonDataCallback {

    public void onFail(int i, java.lang.String str) {
        
    }

    public void onSuccess(java.util.Map<java.lang.String, java.lang.String> map) {
        
    }
}
