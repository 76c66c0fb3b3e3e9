// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class CameraSizeSelector: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.util;

public class CameraSizeSelector {

    public java.lang.Object reset() {
        return null;
    }

    public static com.alibaba.security.biometrics.face.auth.util.CameraSizeSelector getInstance() {
        return null;
    }

    public java.lang.Object selectPictureSize(java.util.List p0, float p1, int p2) {
        return null;
    }

    public java.lang.Object selectPreviewSize(java.util.List p0, float p1, int p2, int p3) {
        return null;
    }
}
