/*
 * Turns camera preview frames into cropped, fixed-size RGBA images and pushes each one to the
 * page's worker as a cameraFrame event. Every frame is posted to one dedicated HandlerThread.
 * There, the first accepted frame only initializes a pipeline: RenderScript when the decode mode
 * is 1, otherwise OpenGL through EGLHelper and OpenglHandler. Later frames run through that
 * pipeline. Frames are dropped while initialization runs and while a sent frame waits for the
 * worker's reply through mCallback. release posts teardown onto the same thread, so it runs after
 * any frame already being processed.
 */
package com.alibaba.triver.embed.camera.egl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicResize;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.EmbedUniversalCameraView;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.base.Size;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.camera.rsscript.ScriptC_rotate;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CameraFrameListener implements CameraViewImpl.PreviewCallback {

    /**
     * The output side lengths come from the embed view's target frame size and are swapped against
     * the preview, because the frame is turned by 90 degrees.
     */
    private static final String TAG = "CameraFrameListener";
    private static final int DEFAULT_CAMERA_HEIGHT = 288;
    private static final int DEFAULT_CAMERA_WIDTH = 512;
    /**
     * Goes into the payload's "func" field. The event name itself is built in sendEvent.
     */
    public static final String EVENT_ON_CAMERA_FRAME = "nbcomponent.camera.cameraFrame";

    static {
        Dog.watch(445, "com.taobao.android:triver_camera");
    }

    /**
     * Direct buffer that holds the finished RGBA output, output width times height times 4 bytes.
     * It is passed as the payload's "data" value.
     */
    ByteBuffer mByteBuffer;
    private Context mContext;
    private HandlerThread cameraFrameThread;
    private Handler cameraFrameHandler;
    private int width;
    private int height;
    private String mElementId;
    private String viewId;
    private String pageUrl;
    private BridgeCallback callback;
    private EmbedUniversalCameraView mBaseEmbedView;

    /**
     * Static, so it is shared by every listener instance, and the last initOpenGL call replaces
     * it.
     */
    private static EGLHelper sEGLHelper = null;
    private ByteBuffer mBufferY;
    private ByteBuffer mBufferUV;
    /**
     * Set when a frame starts processing and cleared when the worker answers through mCallback or
     * when processing the frame fails. While it is set, onPreviewFrame drops incoming frames, so at
     * most one frame is in flight.
     */
    private volatile boolean mIsDataSending;
    /**
     * Set while an init runs on the frame thread. onPreviewFrame drops frames while it is set, so
     * no second init gets queued behind it.
     */
    private volatile boolean mIsInitDoing;
    /**
     * Stays false after a failed init, so the next accepted frame tries to initialize again
     * instead of being processed.
     */
    private volatile boolean mIsInitSuccess;

    private RenderScript rs;
    private ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
    private ScriptIntrinsicResize scriptIntrinsicResize;
    private Allocation in, out;
    private Allocation scaleOut;
    private Type scaleType;
    private Type.Builder yuvType;
    private Type.Builder rgbaType;
    private byte[] rgbaBytes;
    private boolean inited = false;

    /**
     * Output sizes picked by the embed view's target frame size: medium and large map to mid and
     * big, and any other value maps to small.
     */
    private static Size smallOutputSize = new Size(288,352),midOutputSize = new Size(480,640),bigOutputSize = new Size(720,1280);

    /**
     * RenderScript path only: the cropped RGBA output, sized to mCurrentSize times 4 bytes.
     */
    byte[] mCutTarget = null;
    /**
     * OpenGL path only: the factor by which the preview is shrunk so that it still covers the
     * output size on both axes.
     */
    float mScaleRate = 1.0f;
    Size mCurrentSize;
    /**
     * 1 selects RenderScript. Any other value selects OpenGL.
     */
    private volatile int mDecodeMode;

    public CameraFrameListener(EmbedUniversalCameraView embedView, String pageUrl, String viewId, String elementId,
                               final BridgeCallback callback, Context context, int width,
                               int height, final int mDecodeMode) {
        this.mContext = context;
        // The thread starts at construction and stops only through release.
        this.cameraFrameThread = new HandlerThread("ProcessCameraFrameThread");
        this.cameraFrameThread.start();
        this.cameraFrameHandler = new Handler(this.cameraFrameThread.getLooper());
        this.width = width;
        this.height = height;
        this.callback = callback;
        this.mElementId = elementId;
        this.viewId = viewId;
        this.pageUrl = pageUrl;
        this.mBaseEmbedView = embedView;
        this.mDecodeMode = mDecodeMode;
    }

    /**
     * Teardown runs on the frame thread because the GL context and the RenderScript objects were
     * created there.
     */
    public void release() {
        if (cameraFrameHandler != null) {
            // Drops queued frames and inits so that teardown does not wait behind them.
            cameraFrameHandler.removeCallbacksAndMessages(null);
            cameraFrameHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (isRsDecode()) {
                            releaseRs();
                        } else {
                            releaseGL();
                        }

                        if (cameraFrameThread != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                // quitSafely lets messages already due finish first. It exists
                                // from API 18, and older versions fall back to quit.
                                cameraFrameThread.quitSafely();
                            } else {
                                cameraFrameThread.quit();
                            }
                            cameraFrameThread = null;
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, "release exception:", e);
                    }
                }
            });
        }
    }

    /**
     * Unlike releaseRs, this keeps mBaseEmbedView.
     */
    public void releaseGL() {
        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }
        OpenglHandler.release();
        // sEGLHelper is static and is assigned only by initOpenGL, so it is null until an init ran.
        if (sEGLHelper != null) {
            sEGLHelper.destroy();
        }
    }

    public void releaseRs() {
        if (rs != null) {
            rs.destroy();
            rs = null;
        }

        if (yuvToRgbIntrinsic != null) {
            yuvToRgbIntrinsic.destroy();
            yuvToRgbIntrinsic = null;
        }

        if (scriptIntrinsicResize != null) {
            scriptIntrinsicResize.destroy();
            scriptIntrinsicResize = null;
        }

        if (transformScript != null) {
            transformScript.destroy();
            transformScript = null;
        }

        if (transformAllocation != null) {
            transformAllocation.destroy();
            transformAllocation = null;
        }

        if (scaleOut != null) {
            scaleOut.destroy();
            scaleOut = null;
        }

        if (in != null) {
            in.destroy();
            in = null;
        }

        if (out != null) {
            out.destroy();
            out = null;
        }

        if (mByteBuffer != null) {
            mByteBuffer.clear();
            mByteBuffer = null;
        }

        // Clearing mBaseEmbedView makes any later RenderScript frame return before sending.
        rgbaBytes = null;
        mBaseEmbedView = null;
        mCutTarget = null;
    }

    /**
     * Runs on the frame thread, which becomes the thread bound to the EGL context, so later GL
     * calls must also run there.
     */
    private void initOpenGL(int previewWidth, int previewHeight, boolean needFlipX) {
        try {
            RVLogger.d(TAG, "initOpenGL in");
            mIsInitDoing = true;
            sEGLHelper = new EGLHelper();
            // Height is passed before width, so the surface is previewHeight by previewWidth,
            // matching the rotated frame.
            sEGLHelper.eglInit(previewHeight, previewWidth);

            ShaderManager.loadFromFile(this.mContext.getResources());
            ShaderManager.compileShader();
            // Luma takes one byte per pixel. The chroma data that follows is half that size.
            mBufferY = ByteBuffer.allocateDirect(previewHeight * previewWidth);
            mBufferUV = ByteBuffer.allocateDirect(previewHeight * previewWidth / 2);

            OpenglHandler.initShader();
            OpenglHandler.generateTexture();
            OpenglHandler.updateVertexParam(needFlipX);

            //choose output size by target frame size
            if(mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.mediumFrameSize){
               mCurrentSize = midOutputSize;
            } else if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.largeFrameSize){
                mCurrentSize = bigOutputSize;
            } else {
                mCurrentSize = smallOutputSize;
            }
            // Takes the smaller of the two ratios so that the scaled image fills the output and
            // the overflow is cropped. Preview width is paired with output height because of the
            // rotation. With a 1280x720 preview and an output whose getWidth is 288 and getHeight
            // is 352: 1280/352 is about 3.64 and 720/288 is 2.5, so the rate is 2.5.
            mScaleRate = previewWidth * 1.0f / mCurrentSize.getHeight() <= previewHeight * 1.0f / mCurrentSize.getWidth() ? previewWidth * 1.0f / mCurrentSize.getHeight() : previewHeight * 1.0f / mCurrentSize.getWidth();
            mByteBuffer = ByteBuffer.allocateDirect(mCurrentSize.getHeight() * mCurrentSize.getWidth() * 4);

            mIsInitSuccess = true;
            mIsInitDoing = false;
        } catch (Exception e) {
            RVLogger.e(TAG, "initOpenGL exception:", e);
            mIsInitSuccess = false;
            mIsInitDoing = false;
        }
    }

    /**
     * Runs on the frame thread. The order of steps is YUV to RGBA, bicubic resize, rotation, then
     * crop.
     */
    private void initRenderScript(int previewWidth, int previewHeight) {
        try {
            RVLogger.d(TAG, "initRenderScript " + previewWidth + " " + previewHeight);
            mIsInitDoing = true;
            this.width = previewWidth;
            this.height = previewHeight;

            rs = RenderScript.create(mContext);
            yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.RGBA_8888(rs));
            scriptIntrinsicResize = ScriptIntrinsicResize.create(rs);

            // Holds the rotated image. It is sized for the unscaled preview, so it is at least as
            // large as the scaled output whenever the rate is 1 or more.
            rgbaBytes = new byte[previewWidth * previewHeight * 4];

            rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs)).setX(previewWidth).setY(previewHeight);
            out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);

            //choose output size by target frame size
            if(mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.mediumFrameSize){
                mCurrentSize = midOutputSize;
                mCutTarget = new byte[midOutputSize.getWidth() * midOutputSize.getHeight() * 4];
            } else if (mBaseEmbedView.getTargetFrameSize() == EmbedUniversalCameraView.largeFrameSize){
                mCurrentSize = bigOutputSize;
                mCutTarget = new byte[bigOutputSize.getWidth() * bigOutputSize.getHeight() * 4];
            } else {
                mCurrentSize = smallOutputSize;
                mCutTarget = new byte[smallOutputSize.getWidth() * smallOutputSize.getHeight() * 4];
            }
            // Same ratio as in initOpenGL. For 1280x720 and a 288x352 output it gives 2.5, so the
            // scaled size is 512x288.
            float scaleRate = previewWidth * 1.0f / mCurrentSize.getHeight() <= previewHeight * 1.0f / mCurrentSize.getWidth() ? previewWidth * 1.0f / mCurrentSize.getHeight() : previewHeight * 1.0f / mCurrentSize.getWidth();
            RVLogger.d(TAG, "scale rate:" + scaleRate);
            Integer scaleWidth = (int) (previewWidth / scaleRate);
            Integer scaleHeight = (int) (previewHeight / scaleRate);

            // X is the scaled width and Y the scaled height. The crop later reads them swapped,
            // because rotation turns 512x288 into 288x512.
            scaleType = Type.createXY(rs, out.getElement(), scaleWidth, scaleHeight);
            scaleOut = Allocation.createTyped(rs, scaleType);
            RVLogger.e(TAG, "scale : " + scaleWidth + " " + scaleHeight);
            initRotate(scaleWidth, scaleHeight);

            mByteBuffer = ByteBuffer.allocateDirect(mCutTarget.length);

            mIsInitSuccess = true;
            mIsInitDoing = false;
        } catch (Exception e) {
            RVLogger.e(TAG, "initRenderScript exception:", e);
            // Only rs is destroyed here. Other objects created before the failure stay assigned
            // until releaseRs.
            if (rs != null) {
                rs.destroy();
                rs = null;
            }
            mIsInitSuccess = false;
            mIsInitDoing = false;
        }
    }

    ScriptC_rotate transformScript;
    private Allocation transformAllocation;

    /**
     * Sizes above 100000 fall back to 512x288 for both the script globals and the output bitmap.
     */
    private void initRotate(Integer scaleWidth, Integer scaleHeight) {
        transformScript = new ScriptC_rotate(rs);

        if (scaleWidth > 100000) {
            RVLogger.e(TAG, "Width abnormal:" + scaleWidth);
            transformScript.set_inWidth(CameraFrameListener.DEFAULT_CAMERA_WIDTH);
        } else {
            transformScript.set_inWidth(scaleWidth);
        }

        if (scaleHeight > 100000) {
            RVLogger.e(TAG, "Height abnormal:" + scaleHeight);
            transformScript.set_inHeight(CameraFrameListener.DEFAULT_CAMERA_HEIGHT);
        } else {
            transformScript.set_inHeight(scaleHeight);
        }
        RVLogger.e(TAG, "size:" + scaleWidth + " " + scaleHeight);

        //rotated output swaps width and height
        Bitmap bmpout = Bitmap.createBitmap(
                (scaleHeight <= 100000 ? scaleHeight : CameraFrameListener.DEFAULT_CAMERA_HEIGHT),
                (scaleWidth <= 100000 ? scaleWidth : CameraFrameListener.DEFAULT_CAMERA_WIDTH),
                Bitmap.Config.ARGB_8888);
        // The bitmap only gives the allocation its rotated shape and pixel format. It is recycled
        // right after, because the allocation keeps its own storage.
        transformAllocation = Allocation.createFromBitmap(
                rs, bmpout, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        bmpout.recycle();
    }

    /**
     * Center-crops an RGBA image row by row into target. Any odd leftover row goes to the bottom
     * margin. Rows run from startHeight up to endHeight, giving exactly targetHeight rows. If
     * neither axis needs cropping, the srcWidth x srcHeight frame at the start of src is copied.
     */
    private void cutPictureWithARGB(final byte[] src, int srcWidth, int srcHeight, final byte[] target, final int targetWidth, final int targetHeight) {
        int horizontalCrop = srcWidth - targetWidth;
        int verticalCrop = srcHeight - targetHeight;

        if (verticalCrop > 0 || horizontalCrop > 0) {    //crop
            // Both branches yield horizontalCrop / 2, so any odd leftover column goes to the right
            // margin.
            int startWidth = horizontalCrop % 2 == 0 ? horizontalCrop / 2 : horizontalCrop / 2;
            int startHeight = verticalCrop / 2;
            // Example: srcHeight 512 and targetHeight 352 give verticalCrop 160, so rows 80 to 431
            // are copied, 352 rows in all.
            int endHeight = srcHeight - (verticalCrop % 2 == 0 ? verticalCrop / 2 : verticalCrop / 2 + 1);
            int srcIndex = 0;
            int targetIndex = 0;
            for (int i = startHeight; i < endHeight; i++) {
                srcIndex = i * srcWidth * 4 + startWidth * 4;
                System.arraycopy(src, srcIndex, target, targetIndex, targetWidth * 4);
                targetIndex += targetWidth * 4;
            }
        } else {
            // This branch also runs when src is smaller than target on one axis and equal on the
            // other. In that case it copies srcWidth x srcHeight and leaves the rest of target as
            // it was.
            System.arraycopy(src, 0, target, 0, srcWidth * srcHeight * 4);
        }
    }

    /**
     * isFront receives needFlipX. The input comes from the inImage global, and transformAllocation
     * serves as both launch allocation and destination.
     */
    private void rotate(Allocation in, boolean isFront) {
        long startTime = System.currentTimeMillis();
        transformScript.set_inImage(in);
        if (isFront) {
            // The mirror undoes the front camera's flip while turning the image 90 degrees.
            transformScript.forEach_rotate_90_anticlockwise_and_mirror(transformAllocation, transformAllocation);
        } else {
            transformScript.forEach_rotate_90_clockwise(transformAllocation, transformAllocation);
        }
        // Copies the rotated pixels into the front of rgbaBytes, from where cutPictureWithARGB
        // reads them.
        transformAllocation.copyTo(rgbaBytes);
        RVLogger.d(TAG, "2.rotate cost " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Expects data to start with previewWidth x previewHeight luma bytes, followed by half that
     * many chroma bytes.
     */
    private void reloadYUVBuffer(byte[] data, int previewWidth, int previewHeight) {
        mBufferY.order(ByteOrder.nativeOrder());
        mBufferY.put(data, 0, previewHeight * previewWidth);
        // Resetting the position makes the next put overwrite from the start and lets the upload
        // read the whole plane.
        mBufferY.position(0);

        mBufferUV.order(ByteOrder.nativeOrder());
        mBufferUV.put(data, previewHeight * previewWidth, previewHeight * previewWidth / 2);
        mBufferUV.position(0);
    }

    /**
     * Shrinks the drawn quad by 1/mScaleRate. A negative X factor also mirrors it horizontally for
     * flipped frames.
     */
    private void scale(boolean needFlipX) {
        if (mScaleRate >= 1) {
            OpenglHandler.identity();
            OpenglHandler.scale(needFlipX ? -1.0f / mScaleRate : 1.0f / mScaleRate, 1.0f / mScaleRate, 1.0f);
        } else {
            // A rate below 1 would need enlarging. The throw lands in processFrameDataWithOpenGL's
            // catch, which clears mIsDataSending.
            throw new IllegalStateException("Scale bigger is not support");
        }
    }

    /**
     * Reads a centered output window from the drawn surface. With a 1280x720 preview and a rate of
     * 2.5: offsetX 384, offsetY 216, offsetExtraX 80, offsetExtraY 0. That gives the origin (216,
     * 464) for a 288x352 read, which is centered in 720x1280.
     */
    private void readRGBAData(int previewWidth, int previewHeight){
        // Resets the position to 0 so that glReadPixels writes from the start of the buffer.
        mByteBuffer.clear();
        int offsetX = (int)(previewWidth - previewWidth / mScaleRate) / 2;
        int offsetY = (int)(previewHeight - previewHeight / mScaleRate) / 2;
        int offsetExtraX = (int)(previewWidth / mScaleRate - mCurrentSize.getHeight()) / 2;
        int offsetExtraY = (int)(previewHeight / mScaleRate - mCurrentSize.getWidth()) / 2;
        RVLogger.d(TAG, "offset size: " + offsetX + ", " + offsetY);
        sEGLHelper.mGL.glReadPixels(offsetY + offsetExtraY, offsetX + offsetExtraX, mCurrentSize.getWidth(), mCurrentSize.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mByteBuffer);
    }

    /**
     * Sends the output size, the element id, the outer page id and the pixel buffer. mCallback is
     * passed so that the worker's reply reopens the gate.
     */
    private void wrapDataAndSendEvent(){
        JSONObject data = new JSONObject();
        data.put("type", "camera");
        data.put("width", mCurrentSize.getWidth());
        data.put("height", mCurrentSize.getHeight());
        data.put("func", EVENT_ON_CAMERA_FRAME);
        data.put("element", mElementId);
        data.put("viewId", mBaseEmbedView.getOuterPage().getPageId());
        data.put("NBPageUrl", pageUrl);
        data.put("data", mByteBuffer);
        sendEvent("cameraFrame", data, mCallback);
    }

    private void processFrameDataWithOpenGL(byte[] data, int previewWidth, int previewHeight, boolean needFlipX)
    {
        // These checks return before mIsDataSending is set, so the frame is dropped without
        // blocking the next one.
        if (mBaseEmbedView == null || mBaseEmbedView.getOuterPage() == null) {
            return;
        }

        if (data == null) {
            return;
        }

        try {
            mIsDataSending = true;
            // Every logged cost is cumulative, measured from this start time.
            long startTime = SystemClock.elapsedRealtime();
            reloadYUVBuffer(data, previewWidth, previewHeight);
            Buffer[] buffers = {mBufferY, mBufferUV};
            // The transform from scale must be set before uploadTexture and draw. glReadPixels
            // then reads what draw produced.
            OpenglHandler.clearBackground();
            RVLogger.d(TAG, "1. opengl prepare cost \uff1a" + String.valueOf(SystemClock.elapsedRealtime() - startTime));
            scale(needFlipX);
            OpenglHandler.uploadTexture(previewWidth, previewHeight, buffers);
            RVLogger.d(TAG, "2. opengl uploadTexture cost \uff1a" + String.valueOf(SystemClock.elapsedRealtime() - startTime));
            OpenglHandler.draw();
            RVLogger.d(TAG, "3. opengl glDrawArrays cost \uff1a" + String.valueOf(SystemClock.elapsedRealtime() - startTime));
            readRGBAData(previewWidth, previewHeight);
            RVLogger.d(TAG, "4. opengl glReadPixels cost \uff1a" + String.valueOf(SystemClock.elapsedRealtime() - startTime));
            wrapDataAndSendEvent();
            RVLogger.d(TAG, "5. opengl send to worker cost : " + (SystemClock.elapsedRealtime() - startTime));
        }catch (Exception e) {
            // On failure no worker reply will arrive, so mIsDataSending is cleared here.
            mIsDataSending = false;
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    private void processFrameDataWithRenderScript(byte[] data, int previewWidth, int previewHeight, boolean needFlipX) {
        try {
            mIsDataSending = true;
            long startTime = System.currentTimeMillis();
            // The input allocation is sized from the first frame's data length and reused. Later
            // frames are copied into it whole.
            if (in == null) {
                yuvType = new Type.Builder(rs, Element.U8(rs)).setX(data.length);
                in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);
            }
            in.copyFrom(data);

            yuvToRgbIntrinsic.setInput(in);
            yuvToRgbIntrinsic.forEach(out);
            RVLogger.d(TAG, "YUV2RGBA : " + (System.currentTimeMillis() - startTime));
            scriptIntrinsicResize.setInput(out);
            // Bicubic resize from the preview-sized RGBA in out to the scaled size of scaleOut.
            scriptIntrinsicResize.forEach_bicubic(scaleOut);
            RVLogger.d(TAG, "SCALE : " + (System.currentTimeMillis() - startTime));
            rotate(scaleOut, needFlipX);
            RVLogger.d(TAG, "ROTATE : " + (System.currentTimeMillis() - startTime));

            if (mCutTarget != null) {
                // Width and height come from scaleType swapped, because the rotation exchanged
                // them.
                cutPictureWithARGB(rgbaBytes, scaleType.getY(), scaleType.getX(), mCutTarget, mCurrentSize.getWidth(), mCurrentSize.getHeight());
                RVLogger.d(TAG, "cutPictureWithARGB size : " + mCurrentSize.getWidth() + " " + mCurrentSize.getHeight() + " " + (System.currentTimeMillis() - startTime));
            } else {
                throw new IllegalArgumentException("mCutTarget is null");
            }
            mByteBuffer.clear();
            mByteBuffer.put(mCutTarget);
            // flip sets the limit to the cropped length and the position to 0, so the whole image
            // is readable.
            mByteBuffer.flip();

            if (mBaseEmbedView == null || mBaseEmbedView.getOuterPage() == null) {
                return;
            }

            JSONObject dataJSON = new JSONObject();
            dataJSON.put("type", "camera");
            dataJSON.put("width", mCurrentSize.getWidth());
            dataJSON.put("height", mCurrentSize.getHeight());
            dataJSON.put("func", EVENT_ON_CAMERA_FRAME);
            dataJSON.put("element", mElementId);
            dataJSON.put("viewId", mBaseEmbedView.getOuterPage().getPageId());
            dataJSON.put("NBPageUrl", pageUrl);
            dataJSON.put("data", mByteBuffer);
            sendEvent("cameraFrame", dataJSON, mCallback);
            RVLogger.d(TAG, "Send To Worker : " + (System.currentTimeMillis() - startTime));

        } catch (Exception e) {
            RVLogger.e(TAG, "processFrameDataWithRenderScript exception:", e);
            mIsDataSending = false;
        }
    }

    /**
     * Events other than onToWebViewMessage are named nbcomponent.<view type>.<event>, for example
     * nbcomponent.<type>.cameraFrame.
     */
    private void sendEvent(String event, JSONObject param, final IEmbedCallback callback) {
        if (this.mBaseEmbedView.getOuterPage() == null) {
            throw new IllegalStateException("You should call super.onCreate first!!!");
        }
        JSONObject newParam = new JSONObject();
        String eventName = null;
        if (event.equals("onToWebViewMessage")) {
            eventName = event;
        } else {
            eventName = "nbcomponent." + this.mBaseEmbedView.getType() + "." + event;
        }
        if (param != null) {
            // Overwrites the "element" value the callers put, with the embed view's view id.
            param.put("element", this.mBaseEmbedView.getViewId());
            newParam.put("data", param);
        }
        Render render = this.mBaseEmbedView.getOuterPage().getRender();
        String workerId = EngineUtils.getWorkerId(render);
        // When no worker matches the render's worker id, nothing is sent and callback never fires.
        Worker worker = render.getEngine().getEngineRouter().getWorkerById(workerId);
        if (worker != null) {
            EngineUtils.sendPushWorkMessage(render, worker, eventName, newParam, new SendToWorkerCallback() {
                @Override
                public void onCallBack(JSONObject param) {
                    if (callback != null) {
                        callback.onResponse(param);
                    }
                }
            });
        }
    }

    /**
     * The worker's reply clears the gate, so the next preview frame is accepted.
     */
    IEmbedCallback mCallback = new IEmbedCallback() {
        @Override
        public void onResponse(JSONObject param) {
            mIsDataSending = false;
        }
    };

    private boolean isRsDecode(){
        return mDecodeMode == 1;
    }

    /**
     * The frame is consumed by init when the pipeline is not ready yet. Only later frames are
     * converted and sent.
     */
    @Override
    public void onPreviewFrame(final byte[] data,
                               int pixelFormatInHAL,
                               final int previewWidth,
                               final int previewHeight,
                               int previewStride,
                               int previewScanline,
                               final boolean needFlipX) {
        if (this.cameraFrameHandler != null) {
            // The flags are read on the camera callback thread but written on the frame thread,
            // which is why they are volatile.
            if (mIsDataSending) {
                RVLogger.d(TAG, "skip current frame");
                return;
            }

            if (mIsInitDoing) {
                RVLogger.d(TAG, "skip current init");
                return;
            }

            // Init and processing both run on the frame thread, one after another, so they never
            // overlap.
            this.cameraFrameHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        if (mIsInitSuccess) {
                            if (isRsDecode()) {
                                processFrameDataWithRenderScript(data, previewWidth, previewHeight, needFlipX);
                            } else {
                                processFrameDataWithOpenGL(data, previewWidth, previewHeight, needFlipX);
                            }
                        } else {
                            if (isRsDecode()) {
                                initRenderScript(previewWidth, previewHeight);
                            } else {
                                initOpenGL(previewWidth, previewHeight, needFlipX);
                            }
                        }
                    }
                }
            });
        }
    }
}
