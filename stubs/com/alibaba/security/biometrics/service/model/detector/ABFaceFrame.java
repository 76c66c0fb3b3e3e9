// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ABFaceFrame: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.service.model.detector;

public class ABFaceFrame {

    public java.io.ByteArrayOutputStream getImageData() {
        return null;
    }

    public java.lang.Object getImageWidth() {
        return null;
    }

    public android.graphics.Bitmap getImageHeight() {
        return null;
    }

    public java.lang.Object getImageAngle() {
        return null;
    }
}
