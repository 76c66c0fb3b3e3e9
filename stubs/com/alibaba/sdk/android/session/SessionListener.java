// Stand-in for the account SDK (com.alibaba.sdk.android) class SessionListener: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.sdk.android.session;

public class SessionListener {

    public void onStateChanged(com.alibaba.sdk.android.session.model.Session token) {
        
    }
}
