// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) interface IFaceRecognizer: the calls the app makes on it or implements; nothing behind it here.
package com.alibaba.security.biometrics.facerecognition;

public interface IFaceRecognizer {

    com.alibaba.security.biometrics.facerecognition.FaceFeature extractFeature(android.graphics.Bitmap p0);

    int init(android.content.Context p0, android.os.Bundle p1);

    java.lang.String getVersion();

    int getStatus();

    com.alibaba.security.biometrics.facerecognition.FaceRecognitionResult recognize(byte[] p0, int p1, int p2, int p3, byte[] p4);
}
