// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceLivenessController: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class FaceLivenessController {

    public static interface CaptchaCallback {
    /*end CaptchaCallback*/}

    public FaceLivenessController() {
    }
    public FaceLivenessController(java.lang.Object p0, com.alibaba.security.biometrics.build.BundleHolder p1, com.alibaba.security.biometrics.build.DetectState p2) {
    }

    public java.lang.Object setDisplayRect(android.graphics.Rect p0) {
        return null;
    }

    public java.lang.Object setCaptchaCallback(java.lang.Object p0) {
        return null;
    }
}
