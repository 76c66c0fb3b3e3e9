// Stand-in for the IM SDK class GifFrame (com.alibaba.mobileim.fundamental.graphic.GifFrame): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.fundamental.graphic;

public class GifFrame {
    private android.graphics.Bitmap image;
    private int delay;

    public GifFrame(android.graphics.Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }

    public android.graphics.Bitmap getImage() {
        return image;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int p0) {
        this.delay = p0;
    }
}
