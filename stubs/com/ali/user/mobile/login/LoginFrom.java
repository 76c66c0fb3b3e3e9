// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginFrom: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login;

public class LoginFrom {

    public static void setCurrentLoginFrom(java.lang.String p0) {
        
    }
}
