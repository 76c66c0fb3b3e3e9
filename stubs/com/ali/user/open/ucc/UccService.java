// Stand-in for the account-member SDK (com.ali.user.open) class UccService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.ucc;

public class UccService {

    public java.lang.Object getUccDataProvider() {
        return null;
    }

    public java.lang.Object unbind(java.lang.String p0, com.ali.user.open.ucc.UccCallback p1) {
        return null;
    }

    public java.lang.Object setUccDataProvider(com.ali.user.open.ucc.UccDataProvider p0) {
        return null;
    }

    /** No account service is here: binding a site account always fails. */
    public void bind(android.app.Activity activity, java.lang.String site, java.util.Map params, com.ali.user.open.ucc.UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, -1, "account service not available");
        }
    }

    /** No account service is here: nobody is signed in, so trust login always fails. */
    public void trustLogin(android.app.Activity activity, java.lang.String site, java.util.Map params, com.ali.user.open.ucc.UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, -1, "account service not available");
        }
    }
}
