// Stand-in for the account-login SDK (com.ali.user.mobile) class FingerprintLoginServiceImpl: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.service.impl;

public class FingerprintLoginServiceImpl {

    public static com.ali.user.mobile.login.service.impl.FingerprintLoginServiceImpl getInstance() {
        return null;
    }

    public void loginByFingerprintToken(com.ali.user.mobile.model.LoginParam p0, com.ali.user.mobile.callback.RpcRequestCallback p1) {
        
    }
}
