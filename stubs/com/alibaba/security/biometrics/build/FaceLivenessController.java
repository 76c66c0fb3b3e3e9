// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceLivenessController: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class FaceLivenessController {

    public static interface CaptchaCallback {
    /*end CaptchaCallback*/}

    public void setDisplayRect(android.graphics.Rect p0) {
        
    }

    public FaceLivenessController() {
    }
    public FaceLivenessController(java.lang.Object p0, com.alibaba.security.biometrics.build.BundleHolder p1, com.alibaba.security.biometrics.build.DetectState p2) {
    }

    public void setCaptchaCallback(java.lang.Object p0) {
        
    }
}
