// Stand-in for the account-login SDK (com.ali.user.mobile) class LongLifeCycleUserTrack: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.log;

public class LongLifeCycleUserTrack {

    public java.lang.Object setResultScene(java.lang.String p0) {
        return null;
    }

    public java.lang.String getResultScene() {
        return null;
    }

    public java.lang.Object sendUT(java.lang.String p0) {
        return null;
    }
}
