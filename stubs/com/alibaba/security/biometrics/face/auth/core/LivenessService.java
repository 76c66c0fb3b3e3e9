// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class LivenessService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.core;

public class LivenessService {

    public static interface Listener {
    /*end Listener*/}

    public java.lang.Object stopDetect() {
        return null;
    }

    public java.lang.Object prepare() {
        return null;
    }

    public boolean isReady() {
        return false;
    }

    public java.lang.Object startDetect() {
        return null;
    }

    public LivenessService() {
    }
    public LivenessService(android.content.Context p0, java.lang.Object p1, java.lang.Object p2) {
    }

    public java.lang.Object restart() {
        return null;
    }

    public java.lang.Object destroy() {
        return null;
    }

    public java.lang.Object setActivity(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object setMediaController(com.alibaba.security.biometrics.face.auth.component.media.MediaController p0) {
        return null;
    }

    public java.lang.Object init() {
        return null;
    }
}
