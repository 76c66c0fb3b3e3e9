/*
 * Exposes a SurfaceTexture's frames as one ref-counted external OES texture and tracks readiness
 * in state: 0 idle, 1 latched, 2 latched with a newer frame pending. Frame events are moved onto
 * the command queue's thread. From state 0 they latch at once and fire the ready callback; from
 * state 1 they only mark a frame as pending. After consuming, the owner calls doClear, which
 * adopts a pending frame or returns to 0. Each latch refreshes the matrix, the rotation and the
 * timestamp.
 */
package com.taobao.taopai.stage;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.os.Build;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.Texture;
import com.taobao.taopai.ref.AtomicRefCounted;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.logging.Log;

public class SurfaceTextureImageHost extends DeviceImageHost implements
        SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "SurfaceTextureImageHost";
    private AtomicRefCounted<Texture> texture;
    private final DefaultCommandQueue commandQueue;
    private SurfaceTexture surfaceTexture;
    private final OnReadyStateChangedCallback onChanged;
    private int displayRotation;
    private long timestamp;

    public SurfaceTextureImageHost(DefaultCommandQueue commandQueue, OnReadyStateChangedCallback cb) {
        this.commandQueue = commandQueue;
        this.onChanged = cb;

        Texture texture = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        this.texture = new AtomicRefCounted<>(texture, Texture.RECYCLER);

        // The SurfaceTexture is bound to this texture's id, so every updateTexImage writes into
        // the same texture that acquireImage hands out.
        surfaceTexture = new SurfaceTexture(this.texture.get().id);

        // Below this SDK level no handler is passed, so callbacks can come on an arbitrary thread;
        // onFrameAvailable then re-posts them to the queue.
        if (0x17 <= Build.VERSION.SDK_INT) {
            // deliver frame callbacks on the command queue's handler
            surfaceTexture.setOnFrameAvailableListener(this, this.commandQueue.getHandler());
        } else {
            surfaceTexture.setOnFrameAvailableListener(this);
        }
    }

    @Override
    public void setImageSize(int width, int height) {
        /* intentionally */
    }

    /**
     * Applied only at the next doUpdate; the matrix already latched keeps its old rotation.
     */
    public void setDisplayRotation(int degree) {
        displayRotation = degree;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public AtomicRefCounted<Texture> acquireImage() {
        // Every call returns the same texture, with one more reference taken by addRef.
        return texture.addRef();
    }

    public void doClear() {
        switch (state) {
            case 2:
                // a newer frame is pending, adopt it
                doUpdate();
                state = 1;
                break;

            case 1:
                // Nothing is pending, so the next frame event will latch and notify right away.
                state = 0;
                break;

            case 0:
                break;
        }
    }

    public void release() {
        if (null != texture) {
            texture.release();
            // Nulling surfaceTexture makes doFrameAvailable and doUpdate return early for events
            // still queued after release.
            texture = null;
        }

        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        if (ThreadCompat.isCurrentThread(commandQueue.getHandler())) {
            doFrameAvailable();
        } else {
            commandQueue.enqueue(() -> {
                doFrameAvailable();
            });
        }
    }

    private void doFrameAvailable() {
        if (null == surfaceTexture) {
            return;
        }

        switch (state) {
            case 2:
                // a frame is already pending without updateTexImage
                Log.w(TAG, "unexpected frame available event");
                break;

            case 1:
                // No updateTexImage here, so the image the consumer holds stays unchanged until
                // doClear adopts the new one.
                state = 2;
                break;

            case 0:
                doUpdate();
                state = 1;
                onChanged.onReadyStateChanged(this);
                break;
        }
    }

    /**
     * Whether a newer frame waits behind the latched one, so that clearing latches it and another
     * frame is due.
     */
    public boolean isDirty() {
        return state == 2;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    // updated SurfaceTexture to a new image, that overwrites previous one.
    private void doUpdate() {
        if (null == surfaceTexture) {
            return;
        }

        try {
            // updateTexImage latches the newest queued image, so several pending frames collapse
            // into one.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(matrix);

            if (0 != displayRotation) {
                // Rotates the transform about the texture-coordinate center (0.5, 0.5), so the
                // image turns in place.
                Matrix4.preRotateZFast(matrix, 0, 0.5f, 0.5f, displayRotation);
            }

            timestamp = surfaceTexture.getTimestamp();
        } catch (Throwable thr) {
            Log.e(TAG, "", thr);
        }
    }
}
