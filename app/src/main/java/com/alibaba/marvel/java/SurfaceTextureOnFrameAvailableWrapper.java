/*
 * Forwards SurfaceTexture frame-available events to native code through
 * CPortCallback.onFrameAvailable, keyed by a native id. setNativeId can replace or clear that id
 * after construction.
 */
package com.alibaba.marvel.java;

import android.graphics.SurfaceTexture;

import com.alibaba.marvel.impl.CPortCallback;

// Wrapper of android.graphics.SurfaceTexture.OnFrameAvailableListener
public class SurfaceTextureOnFrameAvailableWrapper implements SurfaceTexture.OnFrameAvailableListener {
    private static final boolean ENABLE_LOG = false;
    private static final String TAG = "mock_texture_callback";
    private long nativeId;

    public SurfaceTextureOnFrameAvailableWrapper(long nativeId) {
        this.nativeId = nativeId;
    }

    public void setNativeId(long nativeId){
        this.nativeId = nativeId;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Reads the field once, so the zero check and the native call use the same id.
        long nativeId = this.nativeId;
        // A zero id skips the native callback, so setNativeId(0) stops forwarding frames.
        if (nativeId != 0) {
            CPortCallback.onFrameAvailable(nativeId);
        }
    }
}
