// Stand-in for the account-login SDK (com.ali.user.mobile) class LongLifeCycleUserTrack: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.log;

public class LongLifeCycleUserTrack {

    public static void setResultScene(java.lang.String p0) {
        
    }

    public static java.lang.String getResultScene() {
        return null;
    }

    public static void sendUT(java.lang.String p0) {
        
    }
}
