// Stand-in for the account SDK (com.alibaba.sdk.android) class LoginService: only the members the app calls; no account service stands behind it here, so nobody signs in: the login page answers its callback with a failure.
package com.alibaba.sdk.android.login;

import com.alibaba.sdk.android.login.callback.LoginCallback;

public class LoginService {

    /** Error code of a login that no account service can perform. */
    public static final int NO_ACCOUNT_SERVICE = -1;

    public void showLogin(java.lang.Object p0, java.lang.Object p1) {
        if (p1 instanceof LoginCallback) {
            ((LoginCallback) p1).onFailure(NO_ACCOUNT_SERVICE, "no account service");
        }
    }
}
