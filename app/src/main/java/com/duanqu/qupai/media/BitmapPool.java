/*
 * Pools BitmapSamples whose size is set by initialize, and recycles each bitmap when its sample is
 * freed.
 */
package com.duanqu.qupai.media;

public class BitmapPool extends SamplePool {

    @Override
    protected MediaSample createSample() {
        return createBitmapSample();
    }

    @Override
    protected void freeSample(MediaSample sample) {
        // The cast holds because createSample only makes BitmapSamples.
        freeSample((BitmapSample)sample);
    }

    protected BitmapSample createBitmapSample(){
        return new BitmapSample(this, _Width, _Height);
    }

    protected void freeSample(BitmapSample sample){
        sample.recycle();
    }

    private int _Width, _Height;

    public void initialize(int w, int h){
        // The pool is cleared before the new size is stored, so bitmaps of the old size are not
        // reused.
        clear();
        _Width = w;
        _Height = h;
    }
}
