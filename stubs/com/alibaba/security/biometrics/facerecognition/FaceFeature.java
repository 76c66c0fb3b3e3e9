// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceFeature: only the members the app calls; no recognizer stands behind it here, so a feature is never extracted.
package com.alibaba.security.biometrics.facerecognition;

public class FaceFeature {
    private int result = -1;
    private byte[] feature;

    /** 0 when the feature was extracted; here it stays -1 (failed). */
    public int getResult() {
        return result;
    }

    public byte[] getFeature() {
        return feature;
    }
}
