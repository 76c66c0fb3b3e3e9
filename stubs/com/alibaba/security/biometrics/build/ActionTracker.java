// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ActionTracker: only the members the app calls; no service behind it here, so it is one instance whose calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class ActionTracker {

    private static final ActionTracker INSTANCE = new ActionTracker();

    public static com.alibaba.security.biometrics.build.ActionTracker getInstance() {
        return INSTANCE;
    }

    /** The auth context whose callback would be told of the events; nothing is sent here. */
    public void setAuthContext(com.alibaba.security.biometrics.AuthContext authContext) {
    }

    public java.lang.Object track(java.lang.String p0, java.lang.Object p1) {
        return null;
    }

    public java.lang.Object track(java.lang.String p0, android.os.Bundle p1) {
        return null;
    }

    public java.lang.Object onEvent(java.lang.String p0, android.os.Bundle p1) {
        return null;
    }
}
