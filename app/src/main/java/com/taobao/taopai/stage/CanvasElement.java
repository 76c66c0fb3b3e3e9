/*
 * Lets subclasses draw with an Android Canvas into a Surface backed by a SurfaceTexture, and
 * exposes the result as an external OES texture. Attaching creates the GL texture and the
 * SurfaceTexture. On each time change the subclass animates, the Surface is created lazily once a
 * layer size is known, and when invalidated the canvas is redrawn and the element is marked not
 * ready. When the posted frame arrives on the handler, it is latched into the texture and the
 * element becomes ready again.
 */
package com.taobao.taopai.stage;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.view.Surface;

import com.taobao.tixel.android.graphics.SurfaceTextureCompat;
import com.taobao.tixel.logging.Log;

/**
 * Canvas command interface
 */
public class CanvasElement
    extends TextureElement
    implements SurfaceTexture.OnFrameAvailableListener
{
    private static final String TAG = "CanvasElement";

    private final Handler handler;

    /**
     * GL texture name created on attach; the SurfaceTexture writes into it.
     */
    private int texture;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    /**
     * True when the next time change must redraw; invalidate and surface recreation both set it.
     */
    private boolean invalidated;

    private int layerWidth;
    private int layerHeight;

    private final float[] matrix = new float[16];

    public CanvasElement(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * Setting the same size does nothing; a new size drops the Surface so that ensureSurface
     * rebuilds it at that buffer size.
     */
    final public void setLayerSize(int width, int height)
    {
        if (this.layerWidth == width && this.layerHeight == height) {
            return;
        }

        this.layerWidth = width;
        this.layerHeight = height;
        invalidateSurface();
    }

    @Override
    final protected void onAttachStage()
    {
        super.onAttachStage();

        final int[] tmp = new int[1];
        GLES10.glGenTextures(1, tmp, 0);
        this.texture = tmp[0];
        this.surfaceTexture = new SurfaceTexture(this.texture, true);
        // Interim size only; ensureSurface sets the layer size before any drawing happens.
        this.surfaceTexture.setDefaultBufferSize(720, 1280);
        SurfaceTextureCompat.setOnFrameAvailableListener(this.surfaceTexture, this, this.handler);

        invalidateSurface();
    }

    @Override
    protected void onDetachStage()
    {
        invalidateSurface();
        this.surfaceTexture.release();
        this.surfaceTexture = null;
        GLES10.glDeleteTextures(1, new int[] { this.texture }, 0);

        resetTexture();

        super.onDetachStage();
    }

    @Override
    final protected void onTimeChanged(float currentTime)
    {
        onAnimate(currentTime);
        if (!ensureSurface()) {
            return;
        }
        if (!this.invalidated) {
            return;
        }
        // Frees the previously latched image so that a new one can be posted; the exception raised
        // when nothing is latched is ignored.
        try {
            this.surfaceTexture.releaseTexImage();
        } catch (IllegalStateException e) {
            // ignored
        }
        doDraw();
        invalidated = false;
        // The texture stays cleared and the element not ready until onFrameAvailable latches the
        // newly posted frame.
        resetTexture();
        setReadyState(false);
    }

    private void doDraw()
    {
        try {
            final Canvas canvas = this.surface.lockCanvas(null);
            try {
                onDraw(canvas);
            } finally {
                this.surface.unlockCanvasAndPost(canvas);
            }
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    protected void invalidate()
    {
        this.invalidated = true;
    }

    protected void onAnimate(float currentTime)
    {
    }

    protected void onDraw(Canvas canvas)
    {
    }

    private void invalidateSurface()
    {
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        invalidated = true;
    }

    private boolean ensureSurface()
    {
        // lazy surface creation
        if (this.surface == null && this.surfaceTexture != null && this.layerWidth > 0 && this.layerHeight > 0) {
            this.surfaceTexture.setDefaultBufferSize(this.layerWidth, this.layerHeight);
            this.surface = new Surface(this.surfaceTexture);
            invalidate();
        }

        return (this.surface != null);
    }

    @Override
    final public void onFrameAvailable(SurfaceTexture surfaceTexture)
    {
        doUpdateSurfaceTexture();
    }

    private void doUpdateSurfaceTexture()
    {
        if (this.surfaceTexture == null) {
            return;
        }
        // updateTexImage binds to the active unit, so unit 0 is selected explicitly.
        GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
        this.surfaceTexture.updateTexImage();
        this.surfaceTexture.getTransformMatrix(this.matrix);
        setTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.texture, this.matrix);
        setReadyState(true);
    }

    public long getTimestamp()
    {
        if (null != surfaceTexture) {
            return surfaceTexture.getTimestamp();
        }
        // Long.MIN_VALUE means there is no SurfaceTexture, as before attach or after detach.
        return Long.MIN_VALUE;
    }
}
