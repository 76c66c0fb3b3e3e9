// Stand-in for the outside interface IAMFace (com.taobao.android.alimedia.face, not served): one detected face as the AliMedia capture filters receive it (the tree's AMFaceImp implements it): its rectangle, landmark points (view and GL coordinates), head pose and action flags.
package com.taobao.android.alimedia.face;

import android.graphics.PointF;
import android.graphics.RectF;

public interface IAMFace extends Cloneable {

    IAMFace clone();

    RectF getRect();

    RectF getGLRect();

    int getPointsCount();

    PointF[] getPoints();

    PointF[] getGLPoints();

    void calculateOpenGLPoints();

    float getPitch();

    float getYaw();

    float getRoll();

    boolean getFaceAction(int faceAction);
}
