// Stand-in for the account-login SDK (com.ali.user.mobile) class SNSService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.service;

public class SNSService {

    public void onTokenLogin(android.app.Activity p0, java.lang.String p1, java.lang.String p2) {
        
    }

    public java.lang.Object toast(android.app.Activity p0, java.lang.String p1) {
        return null;
    }
}
