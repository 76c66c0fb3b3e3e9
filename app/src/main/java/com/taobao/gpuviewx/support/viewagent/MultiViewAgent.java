/*
 * Feeds a GL surface agent from either a TextureView or a plain Surface, switchable at runtime
 * through setSurface. Each switch first reports the current surface destroyed, records the new
 * mode, then reports a valid surface. A Surface is reported at once with the given size; a
 * TextureView is reported once its SurfaceTexture is available, either right away or through the
 * listener callback. getNativeWindow returns the SurfaceTexture or the Surface according to the
 * mode, and the listener callbacks act only in TextureView mode.
 */
package com.taobao.gpuviewx.support.viewagent;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.taobao.gpuviewx.base.gl.GLSurfaceAgent;

public class MultiViewAgent extends GLSurfaceAgent<MultiViewAgent.MultiSurface, Object> implements TextureView.SurfaceTextureListener {

    public static final int MODE_UNKNOWN = -1;
    public static final int MODE_TEXTURE_VIEW = 0;
    public static final int MODE_SURFACE = 1;
    private MultiSurface mMultiSurface;
    /**
     * Stored on every setSurface call but used only in Surface mode; TextureView mode reports the
     * view's own size.
     */
    private int mWidth;
    private int mHeight;
    private int mMode = MODE_UNKNOWN;

    public MultiViewAgent(MultiSurface multiSurface) {
        super(multiSurface);
        mMultiSurface = multiSurface;
    }

    @Override
    protected Object getNativeWindow() {
        return getSurfaceByMode();
    }

    public <T> void setSurface(T value, int width, int height) {
        mWidth = width;
        mHeight = height;
        if (value instanceof TextureView) {
            doSurfaceDestroyed();
            mMode = MODE_TEXTURE_VIEW;
            // Clearing the previous TextureView's listener stops its callbacks from reaching this
            // agent.
            if (mMultiSurface.mTextureView != null) {
                mMultiSurface.mTextureView.setSurfaceTextureListener(null);
            }
            mMultiSurface.mTextureView = (TextureView) value;
            // In TextureView mode the surface becomes valid once its SurfaceTexture is available,
            // whereas a Surface is marked valid immediately.
            mMultiSurface.mTextureView.setSurfaceTextureListener(this);
            mMultiSurface.mTextureView.setOnTouchListener((v, event) -> doDispatchTouchEvent(event));
            if (mMultiSurface.mTextureView.isAvailable()) {
                doSurfaceValid(getNativeWindow(), mMultiSurface.mTextureView.getWidth(),
                        mMultiSurface.mTextureView.getHeight());
            }
        } else if (value instanceof Surface) {
            doSurfaceDestroyed();
            mMode = MODE_SURFACE;
            mMultiSurface.mSurface = (Surface) value;
            doSurfaceValid(getNativeWindow(), mWidth, mHeight);
        }
    }

    public int getMode() {
        return mMode;
    }

    public void destroy() {
        doSurfaceDestroyed();
    }

    private Object getSurfaceByMode() {
        switch (mMode) {
            case MODE_TEXTURE_VIEW:
                return mMultiSurface.mTextureView.getSurfaceTexture();
            case MODE_SURFACE:
                return mMultiSurface.mSurface;
        }
        // MODE_UNKNOWN, before any TextureView or Surface has been set, yields null.
        return null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The mode check matters because switching to Surface mode leaves the last TextureView's
        // listener in place, so its callbacks can still arrive here.
        if (mMode == MODE_TEXTURE_VIEW) {
            doSurfaceValid(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mMode == MODE_TEXTURE_VIEW) {
            doSurfaceSizeChanged(surface, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mMode == MODE_TEXTURE_VIEW) {
            doSurfaceDestroyed();
        }
        // Returning true lets the TextureView release the SurfaceTexture after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public static class MultiSurface {
        TextureView mTextureView;
        Surface mSurface;
    }
}
