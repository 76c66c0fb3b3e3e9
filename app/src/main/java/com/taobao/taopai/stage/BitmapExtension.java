/*
 * Feeds a Bitmap into an extension host as its source image. setBitmap captures its arguments and
 * enqueues doSetImage on the host's command queue. doSetImage stores the bitmap, computes the
 * output size and an orientation-plus-crop matrix, and draws the bitmap through that matrix into
 * the SurfaceTexture of a SurfaceTextureImageHost. That image host exists only between onCreate
 * and onDestroy, so a bitmap stored before onCreate is drawn when onCreate runs. Ready-state
 * changes and dirty images at frame exit turn into frame requests at the last render timestamp.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.tixel.graphics.OrientationSupport;
import com.taobao.tixel.logging.Log;

public final class BitmapExtension extends AbstractExtension implements OnReadyStateChangedCallback {

    private static final String TAG = "BitmapExtension";

    private final ExtensionHost host;

    private int orientation = 0;

    private final Rect cropRect = new Rect();

    private final Matrix transform = new Matrix();
    private int height;
    private int width;

    private SurfaceTextureImageHost image;
    private Bitmap bitmap;

    private float renderTimestamp = 0;

    private long sequence = 0;


    public BitmapExtension(ExtensionHost host) {
        this.host = host;
    }

    @Override
    protected void onCreate() {
        DefaultCommandQueue queue = host.getCommandQueue();

        this.image = new SurfaceTextureImageHost(queue, this);
        host.setSourceImage(image);
        doSendImage();
    }

    @Override
    protected void onDestroy() {
        host.setSourceImage(null);

        if (null != this.image) {
            this.image.release();
            this.image = null;
        }
    }

    @Override
    protected void release() {
    }

    @Override
    protected void onFrameExit() {
        // When a frame ends with the image dirty, the image is cleared and one more frame is
        // requested.
        if ((null != image) && image.isDirty()) {
            image.doClear();
            scheduleFrame();
        }
    }


    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, null);
    }

    public void setBitmap(Bitmap bitmap, Rect cropRect) {
        // Without an orientation argument, 1 is used, which falls into the default branch of
        // setMatrix and leaves the matrix as identity.
        setBitmap(bitmap, 1, cropRect);
    }

    public void setBitmap(Bitmap bitmap, int orientation) {
        setBitmap(bitmap, orientation, null);
    }

    public void setBitmap(Bitmap bitmap, int orientation, Rect cropRect) {
        setBitmap(bitmap, orientation, cropRect, 0);
    }

    public void setBitmap(Bitmap bitmap, int orientation, Rect cropRect, float renderTimestamp) {
        // The timestamp is stored at once on the calling thread. The crop corners are copied into
        // locals, so later changes to the caller's Rect do not reach the queued call. A null Rect
        // becomes an empty 0,0,0,0 rect, which means no crop.
        this.renderTimestamp = renderTimestamp;
        final int left = (null != cropRect) ? cropRect.left : 0;
        final int top = (null != cropRect) ? cropRect.top : 0;
        final int right = (null != cropRect) ? cropRect.right : 0;
        final int bottom = (null != cropRect) ? cropRect.bottom : 0;

        host.getCommandQueue().enqueue(() -> {
            doSetImage(bitmap, orientation, left, top, right, bottom);
        });
    }

    private void doSetImage(Bitmap bitmap, int orientation, int left, int top, int right, int bottom) {
        ++this.sequence;

        this.bitmap = bitmap;
        this.orientation = orientation;
        this.cropRect.set(left, top, right, bottom);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // A crop with positive width and height sets the output size directly. Otherwise the
        // bitmap size is used, swapped when OrientationSupport says the orientation swaps sides;
        // for example, 1920 by 1080 becomes 1080 by 1920.
        if ((com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(cropRect) > 0)
                && (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(cropRect) > 0)) {
            width = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(cropRect);
            height = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(cropRect);
        } else {
            if (OrientationSupport.shouldSwapWidthAndHeight(orientation)) {
                //noinspection SuspiciousNameCombination
                width = bitmapHeight;
                //noinspection SuspiciousNameCombination
                height = bitmapWidth;
            } else {
                width = bitmapWidth;
                height = bitmapHeight;
            }
        }

        setMatrix(transform, orientation, cropRect, bitmapWidth, bitmapHeight);
        doSendImage();
    }

    private void doSendImage() {
        if (null == image) {
            return;
        }
        if (null == bitmap || bitmap.isRecycled()) {
            return;
        }
        // The buffer is resized to the computed output size, and a new Surface wraps the texture
        // for each draw and is released afterwards. Draw failures are only logged, and the Surface
        // is still released.
        image.doClear();

        SurfaceTexture surface = image.getSurfaceTexture();
        surface.setDefaultBufferSize(width, height);

        Surface window = new Surface(surface);
        try {
            Canvas canvas = window.lockCanvas(null);
            try {
                canvas.drawBitmap(bitmap, transform, null);
                Log.i(TAG, "Bitmap render thread id = " + Thread.currentThread().getId());
            } finally {
                window.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        window.release();
    }

    @Override
    public void onReadyStateChanged(Object sender) {
        if ((null == image) || !image.isReady()) {
            return;
        }

        // Once the image is ready, a pending frame on the host only gets a progress notice;
        // otherwise a new frame is requested.
        if (host.hasPendingFrame()) {
            host.notifyProgress();
        } else {
            scheduleFrame();
        }
    }

    private void scheduleFrame() {
        ScheduleData requestedFrame = new ScheduleData();
        requestedFrame.outTimestamp = this.renderTimestamp;
        host.scheduleFrame(requestedFrame);
    }


    /**
     * Orientation is applied around the bitmap centre (cx, cy). Cases 2 and 4 mirror, and 3
     * rotates by 180. Cases 5 to 8 move the centre to the origin, rotate by 90 or 270 (5 and 7
     * also flip vertically), then shift by (cy, cx) into a box with swapped sides. For case 6 with
     * a 100 by 50 bitmap, corner (0,0) goes to (-50,-25), rotates to (25,-50) and shifts to
     * (50,0), while (100,50) ends at (0,100).
     */
    private static void setMatrix(final Matrix matrix, final int orientation, final Rect cropRect, final int width, final int height) {
        float cx = width / 2.f;
        float cy = height / 2.f;
        matrix.reset();
        switch (orientation) {
            case 2:
                matrix.postScale(-1, 1, cx, 0);
                break;
            case 3:
                matrix.postRotate(180, cx, cy);
                break;
            case 4:
                matrix.postScale(1, -1, 0, cy);
                break;
            case 5:
                matrix.postTranslate(-cx, -cy);
                matrix.postRotate(270);
                matrix.postScale(1, -1);
                matrix.postTranslate(cy, cx);
                break;
            case 6:
                matrix.postTranslate(-cx, -cy);
                matrix.postRotate(90);
                matrix.postTranslate(cy, cx);
                break;
            case 7:
                matrix.postTranslate(-cx, -cy);
                matrix.postRotate(90);
                matrix.postScale(1, -1);
                matrix.postTranslate(cy, cx);
                break;
            case 8:
                matrix.postTranslate(-cx, -cy);
                matrix.postRotate(270);
                matrix.postTranslate(cy, cx);
                break;
            default:
                break;
        }

        if ((com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(cropRect) > 0)
                && (com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(cropRect) > 0)) {
            // The crop offset is subtracted after orientation, so the crop is read in the oriented
            // image's coordinates and its top-left lands at the canvas origin.
            matrix.postTranslate(-cropRect.left, -cropRect.top);
        }
    }
}
