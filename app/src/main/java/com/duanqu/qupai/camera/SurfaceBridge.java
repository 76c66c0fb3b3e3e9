/*
 * Relays SurfaceHolder callbacks to one attachable Callback2 and remembers whether the surface
 * exists and its last size. A callback attached later with start is then replayed surfaceCreated
 * and surfaceChanged as if it had been there all along. stop sends surfaceDestroyed if the surface
 * exists, then detaches, and start and stop must alternate. All callback methods are synchronized,
 * so attaching and relaying do not interleave.
 */
package com.duanqu.qupai.camera;

import android.view.SurfaceHolder;

import junit.framework.Assert;

public class SurfaceBridge implements SurfaceHolder.Callback2 {

    private SurfaceHolder _Holder;
    private SurfaceHolder.Callback2 _Callback;

    /**
     * -1 means no size is known; start replays a size only when width is above 0.
     */
    private int _Width = -1;
    private int _Height = -1;
    private int _Format = -1;

    private boolean _Created;

    public void setSurface(SurfaceHolder holder) {
        _Holder = holder;
        _Holder.addCallback(this);
    }

    public synchronized void start(SurfaceHolder.Callback2 callback) {
        Assert.assertNull(_Callback);

        _Callback = callback;

        if (_Created) {
            _Callback.surfaceCreated(_Holder);
        }

        if (_Width > 0) {
            _Callback.surfaceChanged(_Holder, _Width, _Height, _Format);
        }
    }

    public synchronized void stop() {
        Assert.assertNotNull(_Callback);

        if (_Created) {
            _Callback.surfaceDestroyed(_Holder);
        }

        _Callback = null;
    }

    @Override
    public synchronized void surfaceChanged(SurfaceHolder holder, int width, int height, int format) {
        _Width = width;
        _Height = height;
        _Format = format;

        if (_Callback != null) {
            _Callback.surfaceChanged(holder, width, height, format);
        }
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        _Created = true;

        if (_Callback != null) {
            _Callback.surfaceCreated(holder);
        }

    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        _Created = false;
        // Cleared so that a later start does not replay a stale size.
        _Width = -1;
        _Height = -1;
        _Format = -1;

        if (_Callback != null) {
            _Callback.surfaceDestroyed(holder);
        }

    }

    @Override
    public synchronized void surfaceRedrawNeeded(SurfaceHolder holder) {
        if (null!=_Callback) {
            _Callback.surfaceRedrawNeeded(holder);
        }

    }
}
