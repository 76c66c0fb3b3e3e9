// Stand-in for the outside class GImagePool (com.taobao.gcanvas.view, not served): GCanvas; no native canvas is present here: the members that the app calls, with plain default answers.
package com.taobao.gcanvas.view;

import android.graphics.Bitmap;

public class GImagePool {
    public GImagePool() {
    }

    private static GImagePool sharedInstance;

    public int getImageHeight(int a0) {
        return 0;
    }

    public int getImageWidth(int a0) {
        return 0;
    }

    public static GImagePool getInstance() {
        synchronized (GImagePool.class) {
            if (sharedInstance == null) {
                sharedInstance = new GImagePool();
            }
            return sharedInstance;
        }
    }

    public boolean putImage(Integer a0, Bitmap bitmap) {
        return false;
    }

    public void remove(int[] a0) {
    }
}
