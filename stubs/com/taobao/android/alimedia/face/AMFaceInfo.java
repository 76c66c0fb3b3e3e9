// Stand-in for the class com.taobao.android.alimedia.face.AMFaceInfo of the AliMedia SDK (not in the tree): plain holder of one detected face (rectangle, landmark points and their count, head pitch, yaw and roll), as AMFaceImp reads it.
package com.taobao.android.alimedia.face;

import android.graphics.PointF;
import android.graphics.RectF;

public class AMFaceInfo {
    public RectF faceRect;
    public PointF[] facePonits;
    public int facePonitCount;
    public float pitch;
    public float yaw;
    public float roll;

    public RectF getFaceRect() {
        return faceRect;
    }

    public int getFacePonitCount() {
        return facePonitCount;
    }

    public PointF[] getFacePonits() {
        return facePonits;
    }

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public float getRoll() {
        return roll;
    }
}
