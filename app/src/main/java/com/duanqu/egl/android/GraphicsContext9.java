/*
 * Manages one EGL context and one drawing surface on a fixed display and config, and relays
 * SurfaceHolder events to a GraphicsContext.Callback. A window surface is used while a
 * SurfaceHolder is attached; otherwise a pbuffer of the last size set is used. The context and
 * surface are built lazily in attachContext. They are destroyed by stop, surface loss, a new
 * client version or a new pbuffer size. The private _l helpers expect the caller to hold this
 * object's lock, and setConfig must run before the first attachContext.
 */
package com.duanqu.egl.android;

import android.opengl.EGL14;
import android.util.Log;
import android.view.SurfaceHolder;

import com.duanqu.egl.GraphicsContext;
import com.duanqu.util.Assert;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GraphicsContext9 implements
    SurfaceHolder.Callback2, GraphicsContext {

    private static final String TAG = "GraphicsContext9";

    private final EGL10 	_EGL;
    private final EGLDisplay _Display;
    private EGLConfig	_Config;

    private EGLSurface  _CurrentSurface = EGL10.EGL_NO_SURFACE;
    private EGLContext  _CurrentContext = EGL10.EGL_NO_CONTEXT;
    /**
     * Set on every context creation attempt and cleared by the first successful attachContext, so
     * that call can report a fresh context with 0.
     */
    private boolean     _ContextCreated = false;

    private int			_ContextClientVersion = 0;
    /**
     * -1 means no pbuffer is wanted; both sizes must be >= 0 before the pbuffer path is taken.
     */
    private int			_PbufferSurfaceWidth = -1;
    private int			_PbufferSurfaceHeight = -1;

    private SurfaceHolder   _NativeWindow;

    private GraphicsContext.Callback _Callback;


    public GraphicsContext9(EGL10 egl, EGLDisplay display) {

        _EGL = egl;
        _Display = display;

    }

    public synchronized void setConfig(EGLConfig config) {
        _Config = config;
    }

    /**
     * The window surface wins over the pbuffer. If neither is available, or creation fails,
     * _CurrentSurface stays EGL_NO_SURFACE, attachContext returns -1, and the next attach tries
     * again.
     */
    private void acquireSurface_l() {

        if(_CurrentSurface == EGL10.EGL_NO_SURFACE) {
            if(_NativeWindow != null) {
                _CurrentSurface = _EGL.eglCreateWindowSurface(
                        _Display, _Config, _NativeWindow, null);

                if(_CurrentSurface == EGL10.EGL_NO_SURFACE) {
                    Log.e(TAG, String.format("eglCreateWindowSurface: 0x%X",
                            _EGL.eglGetError()));
                }


            }else if(_PbufferSurfaceWidth >= 0 &&
                    _PbufferSurfaceHeight >= 0) {
                int[] attrib_list = {
                        EGL10.EGL_WIDTH, _PbufferSurfaceWidth,
                        EGL10.EGL_HEIGHT, _PbufferSurfaceHeight,
                        EGL10.EGL_NONE
                };

                _CurrentSurface = _EGL.eglCreatePbufferSurface(
                        _Display,
                        _Config,
                        attrib_list
                );

                if(_CurrentSurface == EGL10.EGL_NO_SURFACE) {
                    Log.e(TAG, String.format("eglCreatePbufferSurface: 0x%X",
                            _EGL.eglGetError()));
                }
            }

        }

    }

    private void releaseSurface_l() {

        if(_CurrentSurface != EGL10.EGL_NO_SURFACE) {

            _EGL.eglDestroySurface(_Display, _CurrentSurface);
            _CurrentSurface = EGL10.EGL_NO_SURFACE;
            // The callback hears of the loss only when a surface really existed.
            notifyChange_l();
        }

    }

    public synchronized void setContextClientVersion(int version) {
        _ContextClientVersion = version;
        // The old context was made with the previous version, so it is destroyed and the next
        // attachContext rebuilds it with the new attributes.
        releaseContext_l();
    }



    private void acquireContext_l() {
        if(_CurrentContext == EGL10.EGL_NO_CONTEXT) {
            // A null list keeps the EGL default version when the version is 0 or negative.
            int[] attrib_list = null;
            if(_ContextClientVersion > 0) {
                attrib_list = new int[] {
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, _ContextClientVersion,
                        EGL14.EGL_NONE,
                };
            }

            _CurrentContext = _EGL.eglCreateContext(
                    _Display,
                    _Config,
                    EGL10.EGL_NO_CONTEXT,
                    attrib_list
            );

            // The flag is set whether or not creation succeeded; attachContext reads it only after
            // eglMakeCurrent succeeds.
            _ContextCreated = (true);

            if(_CurrentContext == EGL10.EGL_NO_CONTEXT) {
                Log.e(TAG, String.format("eglCreateContext: 0x%X",
                        _EGL.eglGetError()));
            }

        }

    }

    private void releaseContext_l() {

        if(_CurrentContext != EGL10.EGL_NO_CONTEXT) {

            _EGL.eglDestroyContext(_Display, _CurrentContext);
            _CurrentContext = EGL10.EGL_NO_CONTEXT;
            notifyChange_l();
        }

    }

    public synchronized void setPbufferSurfaceSize(int width, int height) {
        _PbufferSurfaceWidth = width;
        _PbufferSurfaceHeight = height;
        releaseSurface_l();
        // Notifies even when no surface existed, so the callback always learns of the new size.
        notifyChange_l();

    }

    @Override
    public synchronized void start(GraphicsContext.Callback callback) {
        _Callback = callback;

    }

    /**
     * Returns -1 on any failure, 0 when a newly created context was just made current (its GL
     * state is empty), and 1 when an existing context was reused.
     */
    @Override
    public synchronized int attachContext() {

        acquireContext_l();
        acquireSurface_l();

        int rtn;

        if(_CurrentContext == EGL10.EGL_NO_CONTEXT
                || _CurrentSurface == EGL10.EGL_NO_SURFACE) {

            rtn = -1;

        }else if(_EGL.eglMakeCurrent(
                _Display,
                _CurrentSurface,
                _CurrentSurface,
                _CurrentContext)) {

            boolean new_context = _ContextCreated;

            _ContextCreated = false;

            rtn = new_context ? 0 : 1;

        }else{
            Log.e(TAG, String.format("eglMakeCurrent: 0x%X",
                    _EGL.eglGetError()));
            rtn = -1;
        }

        return rtn;
    }

    @Override
    public synchronized void detachContext() {

        // Unbinds only the calling thread; the surface and context are kept for the next
        // attachContext.
        _EGL.eglMakeCurrent(_Display,
                EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT);

    }

    @Override
    public synchronized void stop() {

        // The callback is cleared first, so the releases below send no change notifications.
        _Callback = null;

        releaseSurface_l();
        releaseContext_l();

    }

    @Override
    public boolean swapBuffers() {

        final boolean succ = _EGL.eglSwapBuffers(_Display, _CurrentSurface);

        final boolean rtn;

        if(succ) {
            rtn = true;
        }else{

            final int err = _EGL.eglGetError();
            switch(err){
                case EGL14.EGL_CONTEXT_LOST:
                    // Dropping the lost context makes the next attachContext create a new one and
                    // return 0.
                    _EGL.eglDestroyContext(_Display, _CurrentContext);
                    _CurrentContext = EGL10.EGL_NO_CONTEXT;
                    synchronized (this) {
                        notifyChange_l();
                    }
                    rtn = false;
                    break;
                case EGL14.EGL_BAD_DISPLAY:
                case EGL14.EGL_BAD_SURFACE:
                default:
                    // Display, surface and any other errors are passed to Assert.failWith, and its
                    // result is returned.
                    rtn = Assert.failWith("unexpected EGL error: "+err);
            }

        }

        return rtn;

    }

    private void notifyChange_l() {

        if(_Callback != null) {
            _Callback.notifyConfigurationChange(this);
        }

    }

    /**
     * Runs without the lock, unlike notifyChange_l.
     */
    private void notifyDraw() {

        if(_Callback != null) {
            _Callback.notifyDraw(this);
        }

    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {

        // The holder is cleared before the release so that no later acquire builds a surface on
        // the dying window.
        _NativeWindow = null;
        releaseSurface_l();
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {

        _NativeWindow = holder;
        // No surface is made here; the next attachContext creates it from this holder.
        notifyChange_l();

    }

    @Override
    public void surfaceChanged(
            SurfaceHolder holder, int format, int width, int height) {

        notifyDraw();
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {

        notifyDraw();

    }
}
