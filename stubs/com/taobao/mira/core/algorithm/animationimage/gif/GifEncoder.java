// Stand-in for the outside class GifEncoder (com.taobao.mira.core.algorithm.animationimage.gif, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core.algorithm.animationimage.gif;

import android.graphics.Bitmap;

public class GifEncoder {
    public GifEncoder() {
    }

    public void addFrame(Bitmap bitmap) {
    }

    public void finish() {
    }

    public void reset() {
    }

    public void setDelay(int a0) {
    }

    public void setRepeat(int a0) {
    }

    public void start(Object a0) {
    }
}
