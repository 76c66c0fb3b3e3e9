/*
 * Wraps a caller-provided Surface of fixed size, reporting it valid as soon as it is constructed
 * and destroyed only when destory is called.
 */
package com.taobao.gpuviewx.support.viewagent;

import android.view.Surface;

import com.taobao.gpuviewx.base.gl.GLSurfaceAgent;

public final class VideoRecordSurfaceAgent extends GLSurfaceAgent<Surface, Surface> {

    public VideoRecordSurfaceAgent(Surface surface, int width, int height) {
        super(surface);
        doSurfaceValid(surface, width, height);
    }

    public final void destory() {
        doSurfaceDestroyed();
    }

    @Override
    protected Surface getNativeWindow() {
        return p_surfaceHolder.get();
    }
}
