// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BroadcastRegistry: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class BroadcastRegistry {

    public static com.alibaba.security.biometrics.build.BroadcastRegistry getInstance(android.content.Context p0) {
        return null;
    }

    public java.lang.Object register(java.lang.Object p0, android.content.IntentFilter p1) {
        return null;
    }
}
