// Stand-in for the outside class FaceDetectionReport (com.taobao.android.alinnkit.entity, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.entity;

import android.graphics.Rect;

public class FaceDetectionReport {
    public FaceDetectionReport() {
    }

    public int faceID;

    public float[] keyPoints;

    public float pitch;

    public Rect rect;

    public int roll;

    public float score;

    public float yaw;
}
