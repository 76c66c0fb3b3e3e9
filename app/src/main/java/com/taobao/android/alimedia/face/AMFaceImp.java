/*
 * Adapts one face-detection result to IAMFace through two public fields that callers assign
 * directly: faceInfo supplies the geometry and pose, and faceActionInfo supplies the action flags.
 * Every getter reads these fields at call time. When the field it needs is null, a getter returns
 * null, 0 or false instead of throwing. The OpenGL-space accessors return null or an empty array,
 * and calculateOpenGLPoints does nothing, so no GL conversion happens here.
 */
package com.taobao.android.alimedia.face;

import android.graphics.PointF;
import android.graphics.RectF;

public class AMFaceImp implements IAMFace {
    public AMFaceInfo faceInfo;
    public AMFaceActionInfo faceActionInfo;

    public AMFaceInfo getFaceInfo() {
        return faceInfo;
    }

    @Override
    public IAMFace clone() {
        try {
            return (IAMFace) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public RectF getRect() {

        return faceInfo != null ? faceInfo.getFaceRect() : null;
    }

    @Override
    public RectF getGLRect() {
        return null;
    }

    @Override
    public int getPointsCount() {
        // The count comes straight from getFacePonitCount, and a missing faceInfo reports zero
        // points.
        return faceInfo != null ? faceInfo.getFacePonitCount() : 0;
    }

    @Override
    public PointF[] getPoints() {
        return faceInfo != null ? faceInfo.getFacePonits() : null;
    }

    @Override
    public PointF[] getGLPoints() {
        return new PointF[0];
    }

    @Override
    public void calculateOpenGLPoints() {

    }

    @Override
    public float getPitch() {
        return faceInfo != null ? faceInfo.getPitch() : 0;
    }

    @Override
    public float getYaw() {
        return faceInfo != null ? faceInfo.getYaw() : 0;
    }

    @Override
    public float getRoll() {
        return faceInfo != null ? faceInfo.getRoll() : 0;
    }

    @Override
    public boolean getFaceAction(int faceAction) {
        if (faceActionInfo != null) {
            switch (faceAction) {
                case 1:
                    return faceActionInfo.isOpenMouth();
                case 4:
                    return faceActionInfo.isNodHead();
                case 8:
                    return faceActionInfo.isOpenEye();
                case 3:
                    return faceActionInfo.isZhaYan();
                case 5:
                    return faceActionInfo.isRaisedHead();
                case 2:
                    return faceActionInfo.isTiaoMei();
                case 6:
                    return faceActionInfo.isTurnLeft();
                case 7:
                    return faceActionInfo.isTurnRight();
            }
        }
        return false;
    }
}
