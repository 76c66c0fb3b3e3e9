// Stand-in for the account-login SDK (com.ali.user.mobile) class AutoLoginCallback: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.model;

public class AutoLoginCallback {

    public void onSuccess() {
        
    }

    public void onBizFail(int resultCode, java.lang.String resultMsg) {
        
    }

    public void onNetworkError() {
        
    }
}
