/*
 * Runs rendering on a dedicated HandlerThread and ties it to a SurfaceHolder's lifecycle. The
 * holder callbacks run on the caller's thread; they post attach or detach work to the render
 * thread and then block on the _Callback monitor until _Surface changes. This way the renderer
 * only draws while a surface is attached, and surfaceDestroyed does not return while a draw may
 * still use the surface. Draw requests are coalesced into at most one queued draw, and release
 * ends the thread and waits for it to exit.
 */
package com.duanqu.qupai.media;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.duanqu.util.ThreadUtil;

import junit.framework.Assert;

public class RenderLoop {
    public interface Renderer {
        void onSurfaceChanged(int width, int height);
        void onDraw(SurfaceHolder holder);
    }

    private final HandlerThread _Thread = new HandlerThread("VideoRenderer");
    private final Handler       _Handler;

    private SurfaceHolder   _Holder;

    private Renderer        _Renderer;

    /**
     * The thread is started before the Handler is built, because getLooper needs a running
     * HandlerThread.
     */
    public RenderLoop(){
        _Thread.start();
        _Handler = new Handler(_Thread.getLooper());
    }

    public void setRenderer(Renderer r) {
        _Renderer = r;
    }

    /**
     * When switching holders while a surface is attached, the detach runs synchronously. This
     * leaves _Surface null before the new holder's surfaceCreated, whose assertion requires that.
     */
    public void setSurface(SurfaceHolder s){
        if(_Holder != null) {
            _Holder.removeCallback(_Callback);
            if(_Surface != null) {
                _Callback.surfaceDestroyed(_Holder);
            }
        }

        _Holder = s;

        if(_Holder != null) {
            _Holder.addCallback(_Callback);
        }
    }

    public void release(){
        // The quit is queued behind pending work, so earlier posted draws still run before the
        // thread ends.
        _Handler.post(_QuitRunnable);
        ThreadUtil.joinNoIntr(_Thread);
    }

    public void requestDraw(){
        // The flag keeps at most one draw queued. Ten calls before the render thread runs post
        // only one _DrawRunnable.
        synchronized (_DrawRunnable) {
            if(!_DrawRequested) {
                _DrawRequested = true;
                _Handler.post(_DrawRunnable);
            }
        }
    }
    public void post(Runnable r){
        _Handler.post(r);
    }

    private boolean _DrawRequested;

    private Surface _Surface;

    private final SurfaceHolder.Callback _Callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if(_Surface != null) {
                _Handler.post(_DetachSurfaceRunnable);

                synchronized (_Callback) {
                    while (_Surface != null) {
                        // Here "this" is the callback object itself, so it waits on the same
                        // monitor that the attach, detach and quit runnables notify.
                        ThreadUtil.wait(this);
                    }
                }
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Precondition: no surface is attached yet, because each create must follow a destroy
            // or a holder change.
            Assert.assertNull(_Surface);

            _Handler.post(_AttachSurfaceRunnable);

            synchronized (_Callback) {
                while (_Surface == null) {
                    ThreadUtil.wait(this);
                }
            }
        }

        @Override
        public void surfaceChanged(
                final SurfaceHolder holder,
                final int format,
                final int width,
                final int height) {
            // Size changes are handed to the renderer on the render thread without waiting, so
            // _Renderer must be set before the surface appears.
            _Handler.post(new Runnable() {
                @Override
                public void run() {
                    _Renderer.onSurfaceChanged(width, height);
                }
            });
        }
    };

    private final Runnable _AttachSurfaceRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (_Callback) {
                // The surface is read on the render thread, and the update happens under the lock,
                // so the blocked surfaceCreated sees it.
                _Surface = _Holder.getSurface();
                _Callback.notifyAll();
            }

            // Asks for a first frame as soon as a surface exists.
            requestDraw();
        }
    };
    private final Runnable _DetachSurfaceRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (_Callback) {
                _Surface = null;
                _Callback.notifyAll();
            }
        }
    };
    private final Runnable _QuitRunnable = new Runnable() {
        @Override
        public void run() {
            // quit only stops the looper after this runnable finishes. The clearing below still
            // runs and wakes any thread blocked in surfaceDestroyed.
            _Thread.quit();

            synchronized (_Callback) {
                _Surface = null;
                _Callback.notifyAll();
            }
        }
    };
    private final Runnable _DrawRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (_DrawRunnable) {
                // The flag is cleared before drawing, so a request made during onDraw queues one
                // more draw rather than being lost.
                _DrawRequested = false;
            }

            // Draws arriving before attach or after detach are dropped.
            if(_Surface != null) {
                _Renderer.onDraw(_Holder);
            }
        }
    };
}
