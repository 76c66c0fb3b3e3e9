/*
 * Pairs one Bitmap frame with its delay value; the bitmap field is marked transient, which
 * serialization mechanisms skip.
 */
package com.alibaba.mobileim.extra.autoreply;

import android.graphics.Bitmap;

/***
 * GIF图片类
 *
 */
public class GifFrame {

    private transient Bitmap image;
    private int delay;

    public GifFrame(Bitmap im, int del) {
        this.image = im;
        this.delay = del;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

}
