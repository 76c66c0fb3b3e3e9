// Stand-in for the account-member SDK (com.ali.user.open) class InitResultCallback: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.core.callback;

public class InitResultCallback {

    public void onSuccess() {
        
    }

    public void onFailure(int code, java.lang.String msg) {
        
    }
}
