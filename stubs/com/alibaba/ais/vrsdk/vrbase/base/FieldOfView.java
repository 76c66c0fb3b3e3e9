// Stand-in for the outside class FieldOfView (com.alibaba.ais.vrsdk.vrbase.base, not served): the members that the app calls, with plain default answers.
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

    public void setAngles(float a0, float a1, float a2, float a3) {
    }

    public void setBottom(float a0) {
        this.mBottom = a0;
    }

    public void setLeft(float a0) {
        this.mLeft = a0;
    }

    public void setRight(float a0) {
        this.mRight = a0;
    }

    public void setTop(float a0) {
        this.mTop = a0;
    }
}
