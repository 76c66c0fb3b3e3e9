// Stand-in for the account-member SDK (com.ali.user.open) class LoginCallback: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.callback;

public class LoginCallback {

    public void onFailure(int code, java.lang.String message) {
        
    }

    public void onSuccess(com.ali.user.open.session.Session session) {
        
    }
}
