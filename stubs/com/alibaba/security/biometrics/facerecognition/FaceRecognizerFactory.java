// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceRecognizerFactory: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.facerecognition;

public class FaceRecognizerFactory {

    public static com.alibaba.security.biometrics.facerecognition.FaceRecognizerFactory getInstance() {
        return null;
    }
}
