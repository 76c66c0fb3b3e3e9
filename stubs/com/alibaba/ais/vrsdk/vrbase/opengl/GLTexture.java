// Stand-in for the outside class GLTexture (com.alibaba.ais.vrsdk.vrbase.opengl, not served): the members that the app calls, with plain default answers.
package com.alibaba.ais.vrsdk.vrbase.opengl;

import android.graphics.Bitmap;

public class GLTexture {
    public GLTexture() {
    }

    public GLTexture(int a0, int a1, int a2, int a3) {
    }

    public void bindTexture(int a0) {
    }

    public void createTexture(int a0) {
    }

    public void createTexture(int a0, Bitmap a1) {
    }

    public void createTexture(int a0, Bitmap[] a1) {
    }

    public void destroyTexture() {
    }

    public int[] getTexIds() {
        return null;
    }

    public boolean getTextureSampler() {
        return false;
    }
}
