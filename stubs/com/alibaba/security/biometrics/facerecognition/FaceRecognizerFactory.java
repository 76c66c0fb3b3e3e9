// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceRecognizerFactory: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.facerecognition;

public class FaceRecognizerFactory {

    /** The face recognizer; none here, so callers report that it could not be made. */
    public static com.alibaba.security.biometrics.facerecognition.IFaceRecognizer getInstance() {
        return null;
    }
}
