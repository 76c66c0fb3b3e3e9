// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceContext: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth;

public class FaceContext {

    public static com.alibaba.security.biometrics.face.auth.FaceContext getInstance() {
        return null;
    }

    public java.lang.Object setScreenWidth(int p0) {
        return null;
    }

    public java.lang.Object setScreenHeight(int p0) {
        return null;
    }

    public java.lang.Object getExtraBundle() {
        return null;
    }

    public java.lang.Object getRetryTimes() {
        return null;
    }

    public java.lang.Object getLivenessResult() {
        return null;
    }

    public java.lang.Object getCurrentActionResult() {
        return null;
    }

    public java.lang.Object getProcessHandler() {
        return null;
    }
}
