// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceFrame: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.liveness.face;

public class FaceFrame {

    public java.lang.Object getFaceQuality() {
        return null;
    }

    public java.lang.Object getDetectInfo() {
        return null;
    }

    public byte[] getFaceSize() {
        return null;
    }

    public java.lang.Object getImageData() {
        return null;
    }

    public java.lang.Object getImageWidth() {
        return null;
    }

    public java.lang.Object getImageHeight() {
        return null;
    }

    public java.lang.Object getImageAngle() {
        return null;
    }

    public boolean hasFace() {
        return false;
    }

    public java.lang.Object facesDetected() {
        return null;
    }

    public boolean getFacePos() {
        return false;
    }

    public boolean getExts() {
        return false;
    }
}
