/*
 * Drives a GL surface agent from a TextureView, relaying the SurfaceTexture lifecycle callbacks as
 * valid, resized and destroyed events and forwarding touch events.
 */
package com.taobao.gpuviewx.support.viewagent;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.taobao.gpuviewx.base.gl.GLSurfaceAgent;

public final class TextureViewAgent extends GLSurfaceAgent<TextureView, SurfaceTexture> implements TextureView.SurfaceTextureListener {

    public TextureViewAgent(TextureView textureView) {
        super(textureView);
        textureView.setSurfaceTextureListener(this);
        textureView.setOnTouchListener((v, event) -> doDispatchTouchEvent(event));
    }

    @Override
    protected SurfaceTexture getNativeWindow() {
        // Returns null once the held view is no longer available.
        TextureView view = p_surfaceHolder.get();
        return view == null ? null : view.getSurfaceTexture();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        doSurfaceValid(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        doSurfaceSizeChanged(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture once this returns, after
        // the agent has been told the surface is gone.
        doSurfaceDestroyed();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
