/*
 * Sets up still-picture capture for a rendering host. Size and viewport requests are queued on the
 * host's command queue, and each capture posts work to that queue's handler. That work replaces
 * the image reader, wraps its surface in a window-surface render output and hands that output to
 * the host. When a frame arrives, the listener copies it into a new bitmap and posts a step that
 * ends the tracker action and passes the bitmap to the callback.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.SystemClock;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.graphics.BitmapNative;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

/**
 * Captures full rendered pictures by pointing the host's render output at an ImageReader sized
 * picWidth by picHeight.
 */
public final class BitmapOutputExtension2 extends AbstractExtension
{
    private static final String TAG = "BitmapOutputExtension";

    private final ExtensionHost host;

    protected final DefaultCommandQueue commandQueue;

    private ImageReader imageReader;

    private Consumer<Bitmap> captureCallback;

    /**
     * Holds the most recent capture type; a second capture before the first result arrives
     * overwrites it, so the end event uses the newer type.
     */
    private String captureAction = null;
    /**
     * Written only by doSetOutputSize, so both stay 0 until a size request has run on the queue.
     */
    private int picWidth;
    private int picHeight;
    /**
     * The output the host currently renders into; doCapture replaces it and release clears it.
     */
    private RenderOutput currentOutput;
    private long mStartTime;

    public BitmapOutputExtension2(ExtensionHost host)
    {
        this.host = host;
        this.commandQueue = host.getCommandQueue();
    }

    /**
     * Applied on the command queue, and it always resizes the host canvas.
     */
    public void setDesiredPicSize(int width, int height)
    {
        this.commandQueue.enqueue(() -> this.doSetOutputSize(width, height));
    }

    /**
     * Like setDesiredPicSize, the rectangle setters pass their coordinates to the host unchanged,
     * from inside queued work.
     */
    public void setScreenViewRect(int leftPx, int topPx, int rightPx, int bottomPx) {
        this.commandQueue.enqueue(() -> this.doSetScreenViewRect(leftPx, topPx, rightPx, bottomPx));
    }

    public void setPicOutputRect(int leftPx, int topPx, int rightPx, int bottomPx) {
        this.commandQueue.enqueue(() -> this.doSetOutputRect(leftPx, topPx, rightPx, bottomPx));
    }

    private void doSetOutputSize(int width, int height)
    {
        this.picWidth = width;
        this.picHeight = height;

        this.host.setCanvasSize(width, height);
    }

    private void doSetScreenViewRect(int leftPx, int topPx, int rightPx, int bottomPx) {
        this.host.setScreenViewPort(leftPx, topPx, rightPx, bottomPx);
    }

    private void doSetOutputRect(int leftPx, int topPx, int rightPx, int bottomPx) {
        this.host.setOutputRect(leftPx, topPx, rightPx, bottomPx);
    }

    /**
     * The begin event fires on the caller's thread, while doCapture runs later on the queue's
     * handler.
     */
    public void capture(String captureType)
    {
        // Recorded only for the onImageAvailable latency log.
        mStartTime = SystemClock.elapsedRealtime();
        this.captureAction = captureType;
        if (this.captureAction != null) {
            this.host.getTracker().sendActionBegin(this.captureAction);
        }
        this.commandQueue.getHandler().post(this::doCapture);
    }

    /**
     * Both entry points always pass a type, so the tracker begin and end events always fire for
     * them.
     */
    public void export()
    {
        this.capture("export");
    }

    public void capture()
    {
        this.capture("photo_capture");
    }

    private void doCapture()
    {
        // The listener and result posting use this same handler, so frame copying and the callback
        // run on the queue's thread.
        Handler handler = this.commandQueue.getHandler();
        if (this.imageReader != null) {
            // The listener is detached before closing so the old reader cannot deliver a frame
            // into a stale capture.
            this.imageReader.setOnImageAvailableListener(null, handler);
            this.imageReader.close();
            this.imageReader = null;
        }

        // Each capture gets a fresh two-image reader at the current picture size; the previous
        // reader is detached and closed first.
        this.imageReader = ImageReader.newInstance(
                this.picWidth, this.picHeight,
                PixelFormat.RGBA_8888,
                2);
        this.imageReader.setOnImageAvailableListener(reader -> {
            Log.i(TAG, "onImageAvailable 2 = " + (SystemClock.elapsedRealtime() - mStartTime));
            // A null image means acquiring failed and was already reported, so this frame is
            // skipped.
            Image image = guardedAcquireNextImage(reader);
            if (image == null) {
                return;
            }

            final int width = image.getWidth();
            final int height = image.getHeight();

            final Image.Plane[] planes = image.getPlanes();

            // RGBA_8888 images carry a single plane holding all four channels.
            final Image.Plane plane = planes[0];

            final ByteBuffer buffer = plane.getBuffer();
            final int pixelStride = plane.getPixelStride();
            final int rowStride = plane.getRowStride();
            // The stride is in pixels, as ImageReader rows may be padded.
            final int stride = rowStride / pixelStride;

            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Example: width 720, rowStride 2944 and pixelStride 4 give stride 736, so 16 padding
            // pixels per row are skipped.
            BitmapNative.copyPixelsFromBufferByLine(bitmap, buffer, width, height, stride);

            // The bitmap holds its own copy of the pixels, so the image can be closed right after
            // posting.
            handler.post(() -> this.doCaptureResult(bitmap));

            buffer.clear();

            // With at most two images, each one must be closed, or later acquires fail.
            image.close();
        }, handler);

        final GraphicsDevice graphicsDevice = this.commandQueue.getDevice();
        final RenderOutput previousOutput = this.currentOutput;
        final RenderOutput output;
        // If the reader surface cannot back a window surface, the capture is abandoned and the
        // host output is left unchanged.
        try {
            output = graphicsDevice.createWindowSurfaceRenderOutput(
                    this.imageReader.getSurface());
            this.currentOutput = output;
        } catch (Exception e) {
            Log.e(TAG, "surface maybe invalid", e);
            return;
        }
        // The host switches to the new output before the old one is closed, so it never renders
        // into a closed output.
        this.host.setRenderOutput(output, this.picWidth, this.picHeight);
        if (null != previousOutput) {
            previousOutput.close();
        }
    }

    @Override
    public void release()
    {
        // The host output is detached before the output and reader behind it are closed.
        this.host.setRenderOutput(null, 0, 0);

        if (null != this.currentOutput) {
            this.currentOutput.close();
            this.currentOutput = null;
        }

        if (this.imageReader != null) {
            this.imageReader.setOnImageAvailableListener(null, this.commandQueue.getHandler());
            this.imageReader.close();
            this.imageReader = null;
        }
    }

    /**
     * Set directly, not queued; the handler thread reads it when each result is delivered, and a
     * null callback drops the bitmap.
     */
    public void setCaptureCallback(Consumer<Bitmap> callback)
    {
        this.captureCallback = callback;
    }

    /**
     * Runs on the handler for each captured frame.
     */
    private void doCaptureResult(Bitmap outputResult)
    {
        if (null != captureAction) {
            host.getTracker().sendActionEnd(captureAction);
        }
        if (null != captureCallback) {
            captureCallback.accept(outputResult);
        }
    }

    /**
     * Any throwable from acquiring is reported to the tracker and turned into null so the listener
     * can return quietly.
     */
    private static Image guardedAcquireNextImage(ImageReader imageReader) {
        try {
            return imageReader.acquireNextImage();
        } catch (Throwable e) {
            Trackers.sendError(0, e);
            return null;
        }
    }
}
