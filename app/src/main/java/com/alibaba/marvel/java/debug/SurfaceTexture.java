/*
 * Wraps android.graphics.SurfaceTexture, forwarding each constructor and method to the inner
 * instance it creates. Every forwarding call except getTimestamp and isReleased may log the name
 * of a method from the stack, but only when ENABLE_LOG is true. getInner hands out the wrapped
 * object for code that needs the platform type.
 */
package com.alibaba.marvel.java.debug;

import android.os.Handler;
import android.util.Log;

public class SurfaceTexture {

    private static final String MOCK_SurfaceTexture_TAG = "mock_texture";

    /**
     * A compile-time false constant, so every logging branch below is skipped and getMethodName is
     * never reached unless this value is changed.
     */
    private static final boolean ENABLE_LOG = false;

    /**
     * Created in each constructor and never reassigned by this class; every call below goes to
     * this instance.
     */
    android.graphics.SurfaceTexture inner;

    /**
     * Reads a fixed depth of the current thread's stack trace, so it gives a meaningful name only
     * when called directly from one of the wrapper methods; every log line carries the "init: "
     * prefix whichever method logged it.
     */
    private String getMethodName() {
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        return ste[3].getMethodName();
    }

    /**
     * Each constructor passes its arguments unchanged to the matching platform constructor.
     */
    public SurfaceTexture(int texName) {

        inner = new android.graphics.SurfaceTexture(texName);
        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }
    }

    public SurfaceTexture(int texName, boolean singleBufferMode) {

        inner = new android.graphics.SurfaceTexture(texName, singleBufferMode);
        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }

    }
    public SurfaceTexture(boolean singleBufferMode) {

        inner = new android.graphics.SurfaceTexture(singleBufferMode);
        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }

    }

    public void setOnFrameAvailableListener(android.graphics.SurfaceTexture.OnFrameAvailableListener listener) {

        inner.setOnFrameAvailableListener(listener);
        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }

    }
    public void setOnFrameAvailableListener(android.graphics.SurfaceTexture.OnFrameAvailableListener listener, Handler handler) {

        inner.setOnFrameAvailableListener(listener, handler);
        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }

    }

    public void setDefaultBufferSize(int width, int height) {
        inner.setDefaultBufferSize(width, height);
        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }

    }

    public void updateTexImage() {

        inner.updateTexImage();
        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }

    }

    public void releaseTexImage() {

        inner.releaseTexImage();
        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }

    }

    public void detachFromGLContext() {

        inner.detachFromGLContext();
        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }

    }

    public void attachToGLContext(int texName) {

        inner.attachToGLContext(texName);
        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }

    }

    public void getTransformMatrix(float[] mtx) {

        inner.getTransformMatrix(mtx);
        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }

    }

    /**
     * Forwarded without logging, like isReleased.
     */
    public long getTimestamp() {

        return inner.getTimestamp();
    }
    public void release() {
        inner.release();

        if (ENABLE_LOG) {
            Log.e(MOCK_SurfaceTexture_TAG, "init: " + getMethodName());
        }

    }

    public boolean isReleased() {
        return inner.isReleased();
    }

    /**
     * Returns the wrapped object itself, so calls made on it bypass this wrapper's logging.
     */
    public android.graphics.SurfaceTexture getInner() {
        return inner;
    }
}
