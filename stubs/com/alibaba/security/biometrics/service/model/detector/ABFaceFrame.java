// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class ABFaceFrame: one camera frame of
// the detector, its image data, size and angle. No detector fills one here, so it has no data and no size.
package com.alibaba.security.biometrics.service.model.detector;

public class ABFaceFrame {
    protected byte[] imageData;
    protected int imageWidth;
    protected int imageHeight;
    protected int imageAngle;

    public byte[] getImageData() {
        return imageData;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageAngle() {
        return imageAngle;
    }
}
