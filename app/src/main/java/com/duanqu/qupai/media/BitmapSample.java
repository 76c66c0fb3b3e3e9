/*
 * Wraps one ARGB_8888 bitmap, allocated at construction, as a sample of a pool group; recycle
 * frees its pixels, after which it cannot be drawn.
 */
package com.duanqu.qupai.media;

import android.graphics.Bitmap;

public class BitmapSample extends MediaSample {

    private final Bitmap _Bitmap;

    @Override
    public Object getPayload() {
        return getBitmap();
    }

    public BitmapSample(Group group, int width, int height) {
        super(group);
        _Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public void recycle(){
        _Bitmap.recycle();
    }

    public Bitmap getBitmap(){
        return _Bitmap;
    }
}
