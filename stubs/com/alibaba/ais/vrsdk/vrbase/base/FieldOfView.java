// Stand-in for the outside class FieldOfView (com.alibaba.ais.vrsdk.vrbase.base, not served): the members that the app calls, with plain default answers.
package com.alibaba.ais.vrsdk.vrbase.base;

public class FieldOfView {
    public FieldOfView() {
    }

    public <T> T getBottom() {
        return null;
    }

    public <T> T getLeft() {
        return null;
    }

    public <T> T getRight() {
        return null;
    }

    public <T> T getTop() {
        return null;
    }

    public void setAngles(float a0, float a1, float a2, float a3) {
    }

    public void setBottom(float a0) {
    }

    public void setLeft(float a0) {
    }

    public void setRight(float a0) {
    }

    public void setTop(float a0) {
    }
}
