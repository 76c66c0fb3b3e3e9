// Stand-in for the outside class StickerMaterial (com.taobao.android.librace, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace;

public class StickerMaterial {
    public StickerMaterial() {
    }

    public Object x;

    public Object y;

    public StickerMaterial(long a0) {
    }

    public void draw() {
    }

    public StickerMaterial getFollowAnchor() {
        return this;
    }

    public android.graphics.Point getImageSize() {
        return null;
    }

    public StickerMaterial getPosition() {
        return this;
    }

    private int rotation;

    /** The rotation last set (degrees). */
    public int getRotation() {
        return rotation;
    }

    public StickerMaterial getScale() {
        return this;
    }

    public void removeAndRelease() {
    }

    public void setCameraOrthographicOffCenter(int a0, int a1, int a2, int a3) {
    }

    public void setFitMode(int a0) {
    }

    public void setFollowEnable(boolean a0) {
    }

    public void setPosition(int a0, int a1) {
    }

    public void setPtsEnable(boolean a0) {
    }

    public void setPtsRange(long a0, long a1) {
    }

    public void setRotation(int a0) {
        rotation = a0;
    }

    public void setScale(int a0, int a1) {
    }

    public void setVisiable(boolean a0) {
    }

    public void useBuildInCamera() {
    }
}
