// Stand-in for the account-login SDK (com.ali.user.mobile) class NavigatorService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.service;

public class NavigatorService {

    public java.lang.Object openRegisterPage(java.lang.Object p0, com.ali.user.mobile.model.RegistParam p1) {
        return null;
    }

    public void navToLoginPage(android.content.Context context, java.lang.String loginParam, boolean fromRegister) {
    }
}
