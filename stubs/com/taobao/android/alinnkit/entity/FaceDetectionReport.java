// Stand-in for the outside class FaceDetectionReport (com.taobao.android.alinnkit.entity, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.entity;

import android.graphics.Rect;

public class FaceDetectionReport {
    public FaceDetectionReport() {
    }

    public Object faceID;

    public Object keyPoints;

    public Object pitch;

    public Object rect;

    public int roll;

    public Object score;

    public Object yaw;
}
