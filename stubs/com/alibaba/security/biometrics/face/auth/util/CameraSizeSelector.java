// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class CameraSizeSelector: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.util;

public class CameraSizeSelector {

    public static void reset() {
        
    }

    public static com.alibaba.security.biometrics.face.auth.util.CameraSizeSelector getInstance() {
        return null;
    }

    public void selectPictureSize(java.util.List p0, float p1, int p2) {
        
    }

    public java.lang.Object selectPreviewSize(java.util.List p0, float p1, int p2, int p3) {
        return null;
    }
}
