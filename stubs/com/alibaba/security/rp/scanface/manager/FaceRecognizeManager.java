// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class FaceRecognizeManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp.scanface.manager;

public class FaceRecognizeManager {

    public FaceRecognizeManager() {
    }
    public FaceRecognizeManager(java.lang.String p0) {
    }

    public com.alibaba.security.biometrics.facerecognition.IFaceRecognizer getFaceRecognizer(android.content.Context p0) {
        return null;
    }

    public void updateFeatureSign(java.lang.String p0, java.lang.String p1) {
        
    }

    public com.alibaba.security.biometrics.facerecognition.FaceFeature getTemplateFeature() {
        return null;
    }
}
