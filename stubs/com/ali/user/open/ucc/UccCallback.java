// Stand-in for the account-member SDK (com.ali.user.open) class UccCallback: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.ucc;

public class UccCallback {

    public void onSuccess(java.lang.String action, java.util.Map map) {
        
    }

    public void onFail(java.lang.String action, int code, java.lang.String msg) {
        
    }

    public void onFailure(int failcode, java.lang.String failmsg) {
        
    }
}
