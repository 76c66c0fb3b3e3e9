// Stand-in for the outside class GImagePool (com.taobao.gcanvas.view, not served): the members that the app calls, with plain default answers.
package com.taobao.gcanvas.view;

import android.graphics.Bitmap;

public class GImagePool {
    public GImagePool() {
    }

    public <T> T getImageHeight(int a0) {
        return null;
    }

    public <T> T getImageWidth(int a0) {
        return null;
    }

    public static GImagePool getInstance() {
        return new GImagePool();
    }

    public boolean putImage(Integer a0, Bitmap a1) {
        return false;
    }

    public void remove(int[] a0) {
    }
}
