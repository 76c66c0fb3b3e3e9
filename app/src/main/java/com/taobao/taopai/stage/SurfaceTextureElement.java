/*
 * Supplies frames to the stage as an external OES texture. Attaching to the stage creates a GL
 * texture and a SurfaceTexture on it, then publishes the SurfaceTexture through the holder. Each
 * time change latches the newest frame and its transform matrix into the element, and detaching
 * undoes the attach steps in reverse order. Frame-available events are passed on to the listener
 * given to the constructor.
 */
package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.opengl.GLES11Ext;

import com.taobao.taopai.graphics.SurfaceTextureHolder;

/**
 * An element that binds a SurfaceTexture
 */
public class SurfaceTextureElement extends TextureElement implements SurfaceTexture.OnFrameAvailableListener {
    private final SurfaceTextureHolder holder;
    private final SurfaceTexture.OnFrameAvailableListener frameAvailableListener;
    private SurfaceTexture surfaceTexture;
    private final float[] matrix = new float[16];
    private int texture;

    public SurfaceTextureElement(SurfaceTextureHolder holder, SurfaceTexture.OnFrameAvailableListener frameAvailableListener) {
        this.holder = holder;
        this.frameAvailableListener = frameAvailableListener;
    }

    @Override
    protected void onAttachStage() {
        super.onAttachStage();
        // Needs a current GL context, because the new texture name is the target the
        // SurfaceTexture writes into.
        final int[] texture = new int[1];
        GLES10.glGenTextures(1, texture, 0);
        this.texture = texture[0];
        this.surfaceTexture = new SurfaceTexture(this.texture);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        this.holder.setSurfaceTexture(this.surfaceTexture);
    }

    @Override
    protected void onDetachStage() {
        // The holder is cleared before the release, so it is not left holding a released
        // SurfaceTexture.
        this.holder.setSurfaceTexture(null);
        this.surfaceTexture.release();
        this.surfaceTexture = null;
        GLES10.glDeleteTextures(1, new int[] { this.texture }, 0);
        resetTexture();
        super.onDetachStage();
    }

    @Override
    protected void onTimeChanged(float outTime) {
        update();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (null != this.frameAvailableListener) {
            this.frameAvailableListener.onFrameAvailable(surfaceTexture);
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return this.surfaceTexture;
    }

    /**
     * Update the current bound texture. If the underlying SurfaceTexture has new data, it will be attached to the texture.
     */
    public void update() {
        if (null == this.surfaceTexture) {
            return;
        }

        // updateTexImage must run on the thread whose GL context owns the texture. The transform
        // matrix is read afterwards because it belongs to the frame just latched.
        this.surfaceTexture.updateTexImage();
        this.surfaceTexture.getTransformMatrix(matrix);
        setTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.texture, matrix);
    }

    public long getTimestamp() {
        if (null != this.surfaceTexture) {
            return this.surfaceTexture.getTimestamp();
        } else {
            // Long.MIN_VALUE marks that no SurfaceTexture exists.
            return Long.MIN_VALUE;
        }
    }

}
