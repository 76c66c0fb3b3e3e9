// Stand-in for the account SDK (com.alibaba.sdk.android) class SessionService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.sdk.android.session;

public class SessionService {

    public java.lang.Object getSession() {
        return null;
    }

    public java.lang.String getSId() {
        return null;
    }

    public void refreshSId() {
        
    }
}
