// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class LivenessService: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.core;

public class LivenessService {

    public static interface Listener {
    /*end Listener*/}

    public void stopDetect() {
        
    }

    public void destroy() {
        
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

    public void setActivity(java.lang.Object p0) {
        
    }

    public void setMediaController(com.alibaba.security.biometrics.face.auth.component.media.MediaController p0) {
        
    }

    public void init() {
        
    }

    public java.lang.Object restart() {
        return null;
    }
}
