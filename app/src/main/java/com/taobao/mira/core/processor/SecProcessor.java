/*
 * Samples camera preview frames, runs a native detection model on them and attaches selected
 * results to the outgoing MediaIO. Only every 20th frame is analysed, and only when mInit is true
 * and the input is non-null. The NV21 buffer is converted to RGBA, put into a bitmap, rotated by
 * the camera orientation, and passed with the native handle to nativePredictResult. The JSON reply
 * is parsed into a SecModelResult; every third parse or any key frame marks the MediaIO as
 * SECURITY, and key frames also get a saved JPEG. mRunning is true while a frame is being analysed
 * and is read through isRunning; destroy releases the native handle.
 */
package com.taobao.mira.core.processor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.security.scctl.alinnkit.net.MobileSecAlphaVideoDetectNet;
import com.taobao.android.security.scctl.alinnkit.net.SecModelResult;
import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerForNative;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.utils.FileUtils;
import com.taobao.mira.core.utils.MiraLog;
import com.taobao.mira.core.utils.TrackUtils;
import com.taobao.mira.core.utils.Utils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class SecProcessor extends Processor {

    /**
     * Native model handle passed to every prediction; zero means none, and destroy resets it to
     * zero so a repeated destroy skips the release.
     */
    private long mNativePtr;
    private boolean mInit;
    /**
     * Volatile so that isRunning, read from other threads, sees the latest write.
     */
    private volatile boolean mRunning;

    /**
     * Counts every frame entering processInner, analysed or not, so frames 20, 40, 60 and so on
     * are the ones analysed.
     */
    private long mVideoFrameIndex;
    /**
     * Counts parsed model replies and drives the every-third upload rule.
     */
    private long mProcessNum;

    @Override
    protected MediaIO processInner(MediaIO input) {
        // Cleared on entry so skipped frames report not running.
        mRunning = false;
        mVideoFrameIndex ++;
        // only every 20th frame is analysed
        if(mVideoFrameIndex % 20 == 0) {
            if(mInit && input != null) {
                mRunning = true;
                long startTime = System.currentTimeMillis();
                // A null conversion means the frame is passed through unchanged.
                byte[] imgRGBA = ItemRecognizerForNative.yuv2rgba(input.videoData.nv21ImageBuffer.array(), input.videoData.previewImgW, input.videoData.previewImgH);
                if (imgRGBA == null) {
                    return input;
                }
                Matrix rotMatrix = new Matrix();
                int rotation = input.videoData.cameraOrientation;
                // With rotation 90 a 640x480 preview becomes 480x640, which is why the model gets
                // the rotated bitmap's size and not the preview size.
                rotMatrix.postRotate(rotation);
                Bitmap bitmap = Bitmap.createBitmap(input.videoData.previewImgW, input.videoData.previewImgH, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(imgRGBA));
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotMatrix, true);
                // createBitmap may return the source itself when the matrix is identity, so the
                // source is recycled only when a new bitmap came back.
                if (rotatedBitmap != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                byte[] rgba = Utils.getPixelsRGBA(rotatedBitmap);

                String res =  MobileSecAlphaVideoDetectNet.nativePredictResult(mNativePtr, rgba,input.videoData.timestamp, 1, rotatedBitmap.getWidth(), rotatedBitmap.getHeight());

                if (TextUtils.isEmpty(res)) {
                    return input;
                }
                try {
                    SecModelResult secModelResult = JSON.parseObject(res, SecModelResult.class);
                    mProcessNum ++;
                    if (secModelResult == null || secModelResult.result == null || secModelResult.result.size() == 0) {
                        return input;
                    }
                    // For replies 1, 2, 3, 4, 5, 6, only the 3rd and 6th go out unless the first
                    // result is a key frame.
                    if (mProcessNum % 3 == 0 || secModelResult.result.get(0).isKeyFrame) {
                        MiraLog.loge("SecProcessor", "processInner upload");
                        // upload data
                        secModelResult.timestamp = input.videoData.timestamp;
                        if (secModelResult.result.get(0).isKeyFrame) {
                            secModelResult.imgPath = saveFile(rotatedBitmap);
                        }

                        if (!rotatedBitmap.isRecycled()) {
                            rotatedBitmap.recycle();
                        }

                        // Setting the type and attaching the result is how a detection leaves this
                        // processor; other frames keep their original type.
                        input.type = IMiraCallback.Type.SECURITY;
                        input.secModelResult = secModelResult;

                    }
                } catch (Exception e) {
                    // Parse or save failures are logged and fall through to timing.
                    MiraLog.loge("SecProcessor", "processInner failed: " + e.getMessage());

                }
                long costTime = System.currentTimeMillis() - startTime;
                track(costTime);
                mRunning = false;
            }
        }



        return input;
    }

    /**
     * Reports the analysis wall time as a performance event under fixed Security names.
     */
    private void track(long costTime) {
        Map<String,String> arg = new HashMap<>();
        arg.put("algorithmName","Security");
        arg.put("alwaysRun", "true");
        arg.put("inferenceTime", Long.toString(costTime));
        TrackUtils.trackForPerformance("Security_Normal", arg, mMiraContext);
    }

    private String saveFile(Bitmap bitmap) {
        // Millisecond timestamp in the name keeps files distinct; saved as JPEG at quality 100.
        String name = "mira-sec-" + System.currentTimeMillis();
        return FileUtils.saveAsJPGFile(mMiraContext.getContext(), bitmap, name, 100);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mNativePtr != 0) {
            MobileSecAlphaVideoDetectNet.nativeRelease(mNativePtr);
            mNativePtr = 0;
        }

    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }
    protected SecProcessor() {
        super(null);
    }
}
