// Stand-in for the outside class RaceNode (com.taobao.android.librace2, not served): the members that the app calls, with plain default answers.
package com.taobao.android.librace2;

public class RaceNode {
    public RaceNode() {
    }

    public RaceNode createChild() {
        return this;
    }

    public void draw() {
    }

    public RaceNode getChildById(int a0) {
        return null;
    }

    public java.util.ArrayList<com.taobao.android.librace2.RaceNode> getChildren() {
        return null;
    }

    public RaceNode getLastChild() {
        return this;
    }

    public void removeAndRelease() {
    }

    public void setBlendFunc(int a0) {
    }

    public void setId(int a0) {
    }

    public void setInputFlip(int a0) {
    }

    public void setInputI420Buffer(Object[] a0, int[] a1, int a2, int a3) {
    }

    public void setInputTexture(Texture2D a0) {
    }

    public void setInputTexture(int a0, int a1, int a2, boolean a3) {
    }

    public void setOutputClearColor(byte a0, byte a1, byte a2, byte a3) {
    }

    public void setOutputTexture(Object a0, Object a1, Object a2) {
    }

    public void setPosition(float a0, float a1) {
    }

    public void setScale(float a0, float a1) {
    }

    public void setScale(int a0, float a1) {
    }

    public void setTexture(Texture2D a0, int a1) {
    }

    public void setZorder(int a0) {
    }
}
