// Stand-in for the outside class FieldOfView (com.alibaba.ais.vrsdk.vrbase.base, not served): the members that the app calls.
// An eye's field of view as four angles in degrees from the view axis (left, right, bottom, top).
package com.alibaba.ais.vrsdk.vrbase.base;

public class FieldOfView {
    private float mBottom;
    private float mLeft;
    private float mRight;
    private float mTop;
    public FieldOfView() {
    }

    public float getBottom() {
        return mBottom;
    }

    public float getLeft() {
        return mLeft;
    }

    public float getRight() {
        return mRight;
    }

    public float getTop() {
        return mTop;
    }

    public void setAngles(float leftAngle, float rightAngle, float bottomAngle, float topAngle) {
        this.mLeft = leftAngle;
        this.mRight = rightAngle;
        this.mBottom = bottomAngle;
        this.mTop = topAngle;
    }

    /** Writes the perspective (frustum) matrix of these angles at offset of perspective. */
    public void toPerspectiveMatrix(float near, float far, float[] perspective, int offset) {
        toPerspectiveMatrix(near, far, perspective, offset, 1f);
    }

    /** As above, with the field narrowed by scale (a scale of 2 halves its extent: zoomed in). */
    public void toPerspectiveMatrix(float near, float far, float[] perspective, int offset, float scale) {
        float k = near / (scale == 0f ? 1f : scale);
        float l = (float) -Math.tan(Math.toRadians(mLeft)) * k;
        float r = (float) Math.tan(Math.toRadians(mRight)) * k;
        float b = (float) -Math.tan(Math.toRadians(mBottom)) * k;
        float t = (float) Math.tan(Math.toRadians(mTop)) * k;
        android.opengl.Matrix.frustumM(perspective, offset, l, r, b, t, near, far);
    }

    public void setBottom(float bottomAngle) {
        this.mBottom = bottomAngle;
    }

    public void setLeft(float leftAngle) {
        this.mLeft = leftAngle;
    }

    public void setRight(float rightAngle) {
        this.mRight = rightAngle;
    }

    public void setTop(float topAngle) {
        this.mTop = topAngle;
    }
}
