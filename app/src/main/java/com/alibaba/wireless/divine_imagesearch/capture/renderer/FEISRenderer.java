/*
 * Renders camera preview frames through a YUV filter on a GLSurfaceView and turns the latest frame
 * into snapshots. The camera delivers NV21 frames to onPreviewFrame. It queues a job that copies
 * each frame into mYUVBuffer1 and returns the camera's buffer. onDrawFrame runs the queued jobs
 * and then has the filter draw that copy with the quad and texture coordinates. Calls from other
 * threads (camera setup, pause, zoom, filter swap, teardown) become jobs that run in order on the
 * GL thread at the next frame. Snapshot methods start their own threads and read mYUVBuffer1 under
 * mYUVBufferLock, which also guards the frame copy and clearBuffers.
 */
package com.alibaba.wireless.divine_imagesearch.capture.renderer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.alibaba.wireless.search.v5search.searchimage.capture.JNIBridge;
import com.alibaba.wireless.search.v5search.searchimage.capture.renderer.FEISYUVFilter;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCamera;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISCameraParameter;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.camera.FEISPreviewCallback;
import com.alibaba.wireless.divine_imagesearch.capture.renderer.utils.TextureRotationUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import com.alibaba.wireless.search.v5search.searchimage.capture.renderer.FEISYUVFilter;

/**
 * Doubles as the camera's preview callback, so one object both receives frames and draws them.
 */
public class FEISRenderer  implements GLSurfaceView.Renderer, FEISPreviewCallback {

    private SurfaceTexture mSurfaceTexture; // 关联渲染
    private int mSurfaceTextureId; // mSurfaceTexture 的 GL 纹理
    private byte[] mYUVBuffer; // Camera送出的数据
    private byte[] mYUVBuffer1; // Camera送出的数据

    private FEISYUVFilter mFilter;

    /**
     * Jobs that must touch GL state or the camera on the render thread; they run before the draw,
     * in the order added.
     */
    private final Queue<Runnable> mRenderQueue;
    private final Queue<Runnable> mPostRenderQueue;
    /**
     * Quad vertex positions, filled once from CUBE; the direct, native-order buffers are what
     * GLES20 needs, at 4 bytes per float.
     */
    private final FloatBuffer mCubeBuffer;
    /**
     * Texture coordinates for the quad, rewritten by adjustDisplayScaling on every rotation, size
     * or zoom change.
     */
    private final FloatBuffer mTextureBuffer;

    private boolean mSwitchingCamera;

    private FEISRendererRotation mRotation;
    private boolean mFlipHorizontally;
    private boolean mFlipVertically;
    private int mOutputTargetWidth;
    private int mOutputTargetHeight;

    /**
     * Volatile because snapshot threads read the size while the GL thread updates it; zero means
     * no frame has been seen yet.
     */
    private volatile int mInputPictureHeight;
    private volatile int mInputPictureWidth;

    /**
     * Guards mYUVBuffer1 against the frame copy, clearBuffers and snapshot reads; the draw call
     * reads the array without it.
     */
    private Lock mYUVBufferLock;

    private static final String TAG = "FEISRenderer";

    public FEISRenderer(FEISYUVFilter filter) {
        mFilter = filter;
        mSurfaceTexture = null;
        mRenderQueue = new LinkedList<Runnable>();
        mPostRenderQueue = new LinkedList<Runnable>();
        mCubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mCubeBuffer.put(CUBE).position(0);
        mTextureBuffer = ByteBuffer.allocateDirect(TextureRotationUtils.TEXTURE_NO_ROTATION.length * 4).order
                (ByteOrder.nativeOrder()).asFloatBuffer();
        mSwitchingCamera = false;
        setCameraRotation(FEISRendererRotation.NORMAL, false, false);
        mYUVBufferLock = new ReentrantLock();
        mInitialized = false;
    }

    /**
     * One vertex at each corner of clip space, two floats per vertex, so the quad fills the whole
     * viewport.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f};

    @Override
    public void onPreviewFrame(final byte[] data, final FEISCamera camera) {
        // The preview size is read on the camera's thread and captured for the job, which compares
        // it with the stored input size.
        final FEISCameraParameter.FEISSize previewSize = camera.getParameters().getPreviewSize();
        // While jobs are still pending, this frame is dropped and its buffer goes straight back,
        // so frames cannot pile up behind a slow GL thread.
        if (mRenderQueue.isEmpty()) {
            addRenderJob(new Runnable() {
                @Override
                public void run() {
                    // tryLock rather than lock: while a snapshot holds the buffer this frame's
                    // copy is skipped, so the GL thread never waits on JPEG encoding.
                    if (mYUVBufferLock.tryLock()) {
                        try {
                            if (mYUVBuffer1 == null || mYUVBuffer1.length != data.length) {
                                mYUVBuffer1 = new byte[data.length];
                            }
                            System.arraycopy(data, 0, mYUVBuffer1, 0, mYUVBuffer1.length);
                        } finally {
                            mYUVBufferLock.unlock();
                        }
                    }
                    // The buffer is only returned after the copy, since the camera may refill it
                    // with the next frame as soon as it gets it back.
                    camera.addCallbackBuffer(data);

                    // A change of width or height rescales. After setSwitchingCamera the width
                    // is zeroed, which makes this fire on the next frame.
                    if (mInputPictureWidth != previewSize.width || mInputPictureHeight != previewSize.height) {
                        mInputPictureWidth = previewSize.width;
                        mInputPictureHeight = previewSize.height;
                        adjustDisplayScaling(0);
                    }
                }
            });
        } else {
            // Returns the unused buffer so the camera has one to fill for the next frame.
            camera.addCallbackBuffer(data);
        }
    }

    /**
     * Holds the full lock so a snapshot in progress finishes reading before the arrays are
     * dropped; after this, snapshots report no picture.
     */
    public void clearBuffers() {
        mYUVBufferLock.lock();
        try {
            mYUVBuffer1 = null;
            mYUVBuffer = null;
        } finally {
            mYUVBufferLock.unlock();
        }
    }

    private boolean mInitialized;

    /**
     * Runs with the GL context current, which the filter's init needs.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glDisable(GL10.GL_DITHER);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        mFilter.init();
    }

    /**
     * Keeps the output size for later filter swaps and recomputes the crop for the new aspect
     * ratio.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(mFilter.getProgram());
        mOutputTargetWidth = width;
        mOutputTargetHeight = height;
        mFilter.onOutputSizeChanged(width, height);
        adjustDisplayScaling(0);
    }

    /**
     * Jobs run before the draw, so a frame copied by a job in this pass is drawn in the same pass.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        try {
            // A job that throws has already been polled, so it is lost; the jobs behind it stay
            // queued for the next frame, and this frame is not drawn.
            runAll(mRenderQueue);
            mFilter.onDraw(mYUVBuffer1, mCubeBuffer, mTextureBuffer);
            runAll(mPostRenderQueue);
        } catch (Throwable t) {
            // rendering errors are logged and skipped for this frame
            Log.e(TAG, "render job or draw failed", t);
        }
    }

    /**
     * The queue's monitor is held while jobs run, so addRenderJob from another thread waits until
     * the loop ends. A job that adds a job on this thread re-enters the monitor, and the new job
     * runs in the same loop.
     */
    private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    protected void addRenderJob(Runnable runnable) {
        synchronized (mRenderQueue) {
            mRenderQueue.add(runnable);
        }
    }

    protected void addPostRenderJob(Runnable runnable) {
        synchronized (mPostRenderQueue) {
            mPostRenderQueue.add(runnable);
        }
    }

    /**
     * A null filter is ignored. The new filter inherits frame size, camera facing and zoom from
     * the old one. The old filter is destroyed before the new one is initialised, all on the GL
     * thread.
     */
    public void setFilter(final FEISYUVFilter filter) {
        addRenderJob(new Runnable() {
            @Override
            public void run() {
                if (filter == null) {
                    return;
                }
                final FEISYUVFilter oldFilter = mFilter;
                mFilter = filter;
                if (oldFilter != null) {
                    mFilter.setFrameSize(oldFilter.getFrameWidth(), oldFilter.getFrameHeight());
                    mFilter.mIsFrontCamera = oldFilter.mIsFrontCamera;
                    mFilter.mZoomLevel = oldFilter.mZoomLevel;
                    mFilter.mZoomFactor = oldFilter.mZoomFactor;
                    oldFilter.destroy();
                }
                mFilter.init();
                GLES20.glUseProgram(mFilter.getProgram());
                mFilter.onOutputSizeChanged(mOutputTargetWidth, mOutputTargetHeight);
            }
        });
    }

    /**
     * Queued so the texture is generated and preview started on the GL thread; nothing happens
     * until the next onDrawFrame.
     */
    public void setupCamera(final FEISCamera camera) {
        addRenderJob(new Runnable() {
            @Override
            public void run() {
                // The SurfaceTexture is created once and reused across camera setups;
                // glGenTextures needs the GL context that the job provides.
                if (mSurfaceTexture == null) {
                    int[] textures = new int[1];
                    GLES20.glGenTextures(1, textures, 0);
                    mSurfaceTextureId = textures[0];
                    mSurfaceTexture = new SurfaceTexture(textures[0]);
                }
                mFilter.setIsFrontCamera(camera.isFrontCamera());
                // Resets the filter's zoom to none for the new camera.
                mFilter.zoomin(0, 0);
                try {
                    setFrameSize(camera);
                    setupBuffers(camera);
                    camera.setPreviewTexture(mSurfaceTexture);
                    camera.setPreviewCallback(FEISRenderer.this);
                    // The first buffer handed to the camera; onPreviewFrame returns each buffer
                    // after use, so frames keep coming. Any exception in these steps is only
                    // logged, leaving preview unstarted.
                    camera.addCallbackBuffer(mYUVBuffer);
                    camera.startPreview();
                } catch (Exception exception) {
                    Log.e(TAG, "failed to start camera preview", exception);
                }
            }
        });
    }

    /**
     * NV21 holds width*height luma bytes plus half as many chroma bytes; 640x480 needs 640*480*3/2
     * = 460800 bytes.
     */
    private void setupBuffers(FEISCamera camera) {
        final FEISCameraParameter.FEISSize previewSize = camera.getParameters().getPreviewSize();
        mYUVBuffer = new byte[previewSize.width * previewSize.height * 3 / 2];
    }

    /**
     * Without camera parameters the filter keeps its previous frame size.
     */
    private void setFrameSize(FEISCamera camera) {
        FEISCameraParameter parameter = camera.getParameters();
        if (parameter == null) {
            return;
        }
        mFilter.setFrameSize(parameter.getPreviewSize().width, parameter.getPreviewSize().height);
    }

    /**
     * The fields change at once and are read by snapshots; the texture coordinates are recomputed
     * later on the GL thread.
     */
    public void setCameraRotation(FEISRendererRotation rotation, boolean flipHorizontal, boolean flipVertical) {
        mRotation = rotation;
        mFlipHorizontally = flipHorizontal;
        mFlipVertically = flipVertical;
        addRenderJob(new Runnable() {
            @Override
            public void run() {
                adjustDisplayScaling(0);
            }
        });
    }

    /**
     * The flag makes the next adjustDisplayScaling skip work and zero the input width; the first
     * frame of the new camera then rescales.
     */
    void setSwitchingCamera(boolean switchingCamera) {
        mSwitchingCamera = switchingCamera;
    }

    /**
     * The listener runs on a new worker thread, or on the caller's thread when no frame is
     * available yet.
     */
    public void takeSnapshot(final FEISTakePictureListener listener, final int jpegQuality, final
            Rect snapshotClipRect, final boolean calculateDarkIndex) {
        // A quick check without the lock; it is repeated under the lock because clearBuffers may
        // run in between.
        if (mInputPictureHeight == 0 || mInputPictureWidth == 0 || mYUVBuffer1 == null) {
            listener.onPictureTake(null, false);
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                int quality;
                // Clamps the quality to the JPEG range: 150 becomes 100 and -5 becomes 0.
                if (jpegQuality > 100) {
                    quality = 100;
                } else if (jpegQuality < 0) {
                    quality = 0;
                } else {
                    quality = jpegQuality;
                }

                boolean isDark = false;
                mYUVBufferLock.lock();
                try {
                    if (mInputPictureHeight != 0 && mInputPictureWidth != 0 && mYUVBuffer1 != null) {

                        if (calculateDarkIndex) {
                            // The first width*height bytes of NV21 are the luma plane; only that
                            // plane is passed to the native dark index.
                            byte[] historyBuffer = new byte[mInputPictureHeight * mInputPictureWidth];
                            System.arraycopy(mYUVBuffer1, 0, historyBuffer, 0, mInputPictureHeight *
                                    mInputPictureWidth);
                            float darkIndex = JNIBridge.calculateDarkIndex(historyBuffer, mInputPictureWidth,
                                    mInputPictureHeight);
                            // Dark means an index above 0 and at most 0.05; an index of exactly 0
                            // counts as not dark.
                            isDark = darkIndex > 0f && darkIndex <= 0.05f;
                        }

                        // Encoding happens inside the lock, so the preview copy cannot change the
                        // bytes mid-encode; the following frame copies are skipped meanwhile.
                        YuvImage image = new YuvImage(mYUVBuffer1, ImageFormat.NV21, mInputPictureWidth,
                                mInputPictureHeight, null);
                        image.compressToJpeg(new Rect(0, 0, mInputPictureWidth, mInputPictureHeight), quality, bos);
                    } else {
                        listener.onPictureTake(null, false);
                        return;
                    }
                } finally {
                    mYUVBufferLock.unlock();
                }

                byte[] array = bos.toByteArray();
                Bitmap pictureTaken = null;
                try {
                    // On OutOfMemoryError the decode is retried with inSampleSize 2, which halves
                    // each side, so a 1280x720 frame decodes as 640x360.
                    pictureTaken = BitmapFactory.decodeByteArray(array, 0, array.length);
                } catch (OutOfMemoryError outOfMemInBuff) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = 2;
                    try {
                        pictureTaken = BitmapFactory.decodeByteArray(array, 0, array.length, opts);
                    } catch (OutOfMemoryError outOfMemoryError) {
                        // still out of memory after downsampling; the picture stays null
                    }
                }

                // Flips and rotation are applied before clipping, so the clip rectangle is in the
                // rotated picture's coordinates.
                pictureTaken = rotateSnapshot(pictureTaken);
                if (pictureTaken == null) {
                    listener.onPictureTake(pictureTaken, false);
                    return;
                }

                final int srcWidth = pictureTaken.getWidth();
                final int srcHeight = pictureTaken.getHeight();

                // A non-null rectangle from the caller is clamped in place, so the caller's Rect
                // object is changed.
                Rect actualSnapshotRect = snapshotClipRect;
                // A new Rect starts at zero, so this covers the whole picture from (0,0) to
                // (srcWidth,srcHeight).
                if (actualSnapshotRect == null) {
                    actualSnapshotRect = new Rect();
                    actualSnapshotRect.left = 0;
                    actualSnapshotRect.right = 0;
                    actualSnapshotRect.bottom = srcHeight;
                    actualSnapshotRect.right = srcWidth;
                } else {
                    //做一下限制，避免开发者传错Rect
                    if (actualSnapshotRect.left < 0) {
                        actualSnapshotRect.left = 0;
                    }
                    if (actualSnapshotRect.top < 0) {
                        actualSnapshotRect.top = 0;
                    }
                    if (actualSnapshotRect.right > srcWidth) {
                        actualSnapshotRect.right = srcWidth;
                    }
                    if (actualSnapshotRect.bottom > srcHeight) {
                        actualSnapshotRect.bottom = srcHeight;
                    }
                }

                Bitmap clipped = Bitmap.createBitmap(pictureTaken,
                        actualSnapshotRect.left,
                        actualSnapshotRect.top,
                        com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(actualSnapshotRect),
                        com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(actualSnapshotRect));
                // createBitmap may return the same bitmap when the region covers it all; it is
                // only recycled when a new one was made.
                if (clipped != pictureTaken) {
                    pictureTaken.recycle();
                }

                listener.onPictureTake(clipped, isDark);
            }
        });
        t.start();
    }

    /**
     * Hands the listener a copy of the latest NV21 frame with its size, or null and zeros when
     * none is available.
     */
    public void takeRawSnapshot(final FEISTakeRawPictureListener listener) {
        if (mInputPictureHeight == 0 || mInputPictureWidth == 0 || mYUVBuffer1 == null) {
            listener.onRawPictureTake(null, 0, 0, 0);
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The null check is repeated under the lock because clearBuffers may have dropped
                // the buffer since the first check.
                if (mInputPictureHeight != 0 && mInputPictureWidth != 0 && mYUVBuffer1 != null) {
                    byte[] rawImage = null;
                    mYUVBufferLock.lock();
                    try {
                        if (mYUVBuffer1 != null) {
                            rawImage = new byte[mYUVBuffer1.length];
                            System.arraycopy(mYUVBuffer1, 0, rawImage, 0, mYUVBuffer1.length);
                        }
                    } finally {
                        mYUVBufferLock.unlock();
                    }
                    if (rawImage == null) {
                        listener.onRawPictureTake(null, 0, 0, 0);
                        return;
                    }

                    // Width and height are read after unlocking; a size change in between could
                    // mismatch the copied bytes.
                    listener.onRawPictureTake(rawImage, ImageFormat.NV21, mInputPictureWidth, mInputPictureHeight);
                } else {
                    listener.onRawPictureTake(null, 0, 0, 0);
                }
            }
        });
        t.start();
    }

    /**
     * Returns the input unchanged if building the rotated bitmap throws anything, out of memory
     * included.
     */
    private Bitmap rotateSnapshot(Bitmap snapshot) {
        if (snapshot == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // postScale composes after earlier steps, so flips apply first and the rotation about the
        // centre last.
        if (mFlipHorizontally) {
            matrix.postScale(-1, 1);
        }
        if (mFlipVertically) {
            matrix.postScale(1, -1);
        }
        matrix.postRotate(mRotation.asInt(), snapshot.getWidth() / 2, snapshot.getHeight() / 2);
        Bitmap rotatedCaptured = null;
        try {
            rotatedCaptured = Bitmap.createBitmap(snapshot, 0, 0, snapshot.getWidth(), snapshot.getHeight
                    (), matrix, true);
            if (rotatedCaptured != snapshot) {
                snapshot.recycle();
            }
        } catch (Throwable outOfMemo) {
            rotatedCaptured = snapshot;
        }

        return rotatedCaptured;
    }

    /**
     * Centre-crops the frame to fill the output. With output 1920x1080 after swapping and input
     * 640x480, ratioMax is max(3, 2.25) = 3, so the image is 1920x1440. distHorizontal = 0 and
     * distVertical = (1 - 1080/1440)/2 = 0.125, which moves the vertical coordinates from 0 and 1
     * to 0.125 and 0.875.
     */
    private void adjustDisplayScaling(float zoomDelta) {

        // Returns before touching the texture buffer, so the old crop stays until the next frame's
        // size check.
        if (mSwitchingCamera) {
            mSwitchingCamera = false;
            mInputPictureWidth = 0;
            return;
        }

        // For 90 and 270 degrees the image lies sideways, so width and height of the output are
        // swapped before comparing.
        float outputWidth = mOutputTargetWidth;
        float outputHeight = mOutputTargetHeight;
        if (mRotation == FEISRendererRotation.ROTATION_270 || mRotation == FEISRendererRotation.ROTATION_90) {
            outputWidth = mOutputTargetHeight;
            outputHeight = mOutputTargetWidth;
        }

        // Scaling by the larger ratio makes the image cover the output on both axes; the excess
        // side is cropped, never letterboxed.
        float ratio1 = outputWidth / mInputPictureWidth;
        float ratio2 = outputHeight / mInputPictureHeight;
        float ratioMax = Math.max(ratio1, ratio2);
        int imageWidthNew = Math.round(mInputPictureWidth * ratioMax);
        int imageHeightNew = Math.round(mInputPictureHeight * ratioMax);

        float[] textureCords = TextureRotationUtils.getRotation(mRotation, mFlipHorizontally, mFlipVertically);
        float ratioWidth = imageWidthNew / outputWidth;
        float ratioHeight = imageHeightNew / outputHeight;
        float maxRatio = 1;
        float distHorizontal = (maxRatio - 1f / ratioWidth) / 2;
        float distVertical = (maxRatio - 1f / ratioHeight) / 2;
        float[] textureCordsCrop = {
                addDistance(textureCords[0], distHorizontal), addDistance(textureCords[1], distVertical),
                addDistance(textureCords[2], distHorizontal), addDistance(textureCords[3], distVertical),
                addDistance(textureCords[4], distHorizontal), addDistance(textureCords[5], distVertical),
                addDistance(textureCords[6], distHorizontal), addDistance(textureCords[7], distVertical),
        };

        // Only positive deltas zoom; zero or a negative value leaves the plain crop.
        if (zoomDelta > 0) {
            textureCordsCrop = doZoomin(textureCordsCrop, zoomDelta);
        }

        mTextureBuffer.clear();
        mTextureBuffer.put(textureCordsCrop).position(0);
    }

    /**
     * Pulls all four corners towards the centre by zoomDelta/3.6 of the current span. With x at 0
     * and 1 and zoomDelta 1, deltaX is about 0.278, so x becomes about 0.278 and 0.722.
     */
    private float[] doZoomin(float[] textureCords, float zoomDelta) {
        final float x1 = textureCords[0];
        final float y1 = textureCords[1];
        final float x2 = textureCords[2];
        final float y2 = textureCords[3];
        final float x3 = textureCords[4];
        final float y3 = textureCords[5];
        final float x4 = textureCords[6];
        final float y4 = textureCords[7];
        float dy = getMaxVerticalDistance(textureCords);
        float deltaY = dy / 3.6f * zoomDelta;
        float dx = getMaxHorizontalDistance(textureCords);
        float deltaX = dx / 3.6f * zoomDelta;
        float xz1 = addDistance(x1, deltaX);
        float xz2 = addDistance(x2, deltaX);
        float xz3 = addDistance(x3, deltaX);
        float xz4 = addDistance(x4, deltaX);
        float yz1 = addDistance(y1, deltaY);
        float yz2 = addDistance(y2, deltaY);
        float yz3 = addDistance(y3, deltaY);
        float yz4 = addDistance(y4, deltaY);
        float[] newTextureCords = {
                xz1, yz1, xz2, yz2, xz3, yz3, xz4, yz4,
        };
        // The same delta and divisor go to the filter, so its own zoom state tracks the
        // coordinates computed here.
        mFilter.zoomin(zoomDelta, 3.6f);
        return newTextureCords;
    }

    /**
     * Moves a coordinate towards 0.5 by delta; a value of exactly 0.5 stays put.
     */
    private static float addDistance(float coordinate, float delta) {
        return coordinate < 0.5f ? coordinate + delta : coordinate > 0.5f ? coordinate - delta : coordinate;
    }

    /**
     * In the quad, two adjacent corners share an x and another adjacent pair differ, so the larger
     * of the two gaps is the width whatever the rotation.
     */
    private static float getMaxHorizontalDistance(float[] textureCords) {
        final float x1 = textureCords[0];
        final float x2 = textureCords[2];
        final float x3 = textureCords[4];
        return Math.max(Math.abs(x1 - x2), Math.abs(x2 - x3));
    }

    private static float getMaxVerticalDistance(float[] textureCords) {
        final float y1 = textureCords[1];
        final float y2 = textureCords[3];
        final float y3 = textureCords[5];
        return Math.max(Math.abs(y1 - y2), Math.abs(y2 - y3));
    }

    /**
     * Pending jobs are dropped first, so queued camera or filter work never runs. The release job
     * needs the GL context and runs only if another frame is drawn.
     */
    public void destroy() {
        synchronized (mRenderQueue) {
            mRenderQueue.clear();
        }
        synchronized (mPostRenderQueue) {
            mPostRenderQueue.clear();
        }
        addRenderJob(new Runnable() {
            @Override
            public void run() {
                mInitialized = false;
                clearBuffers();
                if (mSurfaceTexture != null) {
                    mSurfaceTexture.release();
                    mSurfaceTexture = null;
                    GLES20.glDeleteTextures(1, new int[] { mSurfaceTextureId }, 0);
                }
            }
        });
    }

    /**
     * The callback is removed before stopping, so no more frames arrive at onPreviewFrame.
     */
    public void pause(final FEISCamera camera) {
        addRenderJob(new Runnable() {
            @Override
            public void run() {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            }
        });
    }

    /**
     * Restarts preview on the existing SurfaceTexture; a null camera makes the job do nothing.
     */
    public void resume(final FEISCamera camera) {
        addRenderJob(new Runnable() {
            @Override
            public void run() {
                if (camera == null) {
                    return;
                }
                setFrameSize(camera);
                camera.setPreviewTexture(mSurfaceTexture);
                camera.setPreviewCallback(FEISRenderer.this);
                camera.startPreview();
            }
        });
    }

    /**
     * The zoom is applied against the current crop on the GL thread; it is replaced by the next
     * rescale without a delta.
     */
    public void zoomin(final float delta) {
        addRenderJob(new Runnable() {
            @Override
            public void run() {
                adjustDisplayScaling(delta);
            }
        });
    }

    /**
     * Queued behind earlier jobs, so a pending setup or pause runs before the camera is stopped
     * and released.
     */
    void tearDownCamera(final FEISCamera camera) {
        addRenderJob(new Runnable() {
            @Override
            public void run() {
                if (camera != null) {
                    camera.stopPreview();
                }

                if (camera != null) {
                    camera.release();
                }
            }
        });
    }
}
