/*
 * Scores sampled camera frames after start(code). Once a frame scores above PASS_SCORE, it starts
 * the linked AnimationImageProcessor with that score and stops itself. Every 20th frame is
 * converted to a rotated RGBA bitmap and passed to ImageScore.run with the category code, and the
 * first result is attached to the frame. If no frame passes within the sampling window, the
 * callback set through setAnimationProcessor receives "no frame".
 */
package com.taobao.mira.core.processor;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.alibaba.fastjson.JSONObject;
import com.taobao.mira.core.IMiraCallback;
import com.taobao.mira.core.algorithm.animationimage.ImageScore;
import com.taobao.mira.core.algorithm.animationimage.ImageScoreResult;
import com.taobao.mira.core.algorithm.itemrecognizer.ItemRecognizerForNative;
import com.taobao.mira.core.context.MiraContext;
import com.taobao.mira.core.model.MediaIO;
import com.taobao.mira.core.utils.MiraLog;
import com.taobao.mira.core.utils.Utils;

import java.nio.ByteBuffer;

public class ImageScoreProcessor extends Processor {

    private final static String TAG = "ImageScoreProcessor";
    /**
     * Threshold that a score must exceed, not just equal, to start the GIF capture.
     */
    public static final float PASS_SCORE = 0.6f;

    /**
     * Starts at -1 so the first increment lands on 0 and the first frame after start is scored.
     */
    private long mVideoFrameIndex = -1;
    private boolean mStart = false;
    private AnimationImageProcessor mAnimationImageProcessor;
    private int mItemCate;
    private AnimationImageProcessor.IAnimateionImageCallback mAnimateionImageCallback;

    public ImageScoreProcessor(MiraContext miraContext) {
        super(miraContext);
    }

    @Override
    public boolean isRunning() {
        return mStart;
    }

    @Override
    protected MediaIO processInner(MediaIO input) {
        if (!mStart) {
            return input;
        }

        // Checked before the increment, so the scored counters are 0, 20, ..., 200, eleven frames
        // in all, and the call after counter 201 reports failure.
        if (mVideoFrameIndex > 200) {
            MiraLog.logd(TAG, "check no frame");
            if (mAnimateionImageCallback != null) {
                mAnimateionImageCallback.onFailed("no frame");
            }
            stop();
            return input;
        }

        mVideoFrameIndex++;

        if ((mVideoFrameIndex % 20) != 0) {
            return input;
        }

        try {
            MiraLog.logd(TAG, "processing");
            byte[] data = ItemRecognizerForNative.yuv2rgba(input.videoData.nv21ImageBuffer.array(), input.videoData.previewImgW, input.videoData.previewImgH);
            // A failed conversion skips this frame without tagging it.
            if (data == null) {
                return input;
            }
            Matrix mMatrix = new Matrix();
            mMatrix.postRotate(input.videoData.cameraOrientation);
            Bitmap bitmap = Bitmap.createBitmap(
                    input.videoData.previewImgW, input.videoData.previewImgH, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
            Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);

            if (tempBitmap != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            byte[] yuv = Utils.getPixelsRGBA(tempBitmap);
            ImageScoreResult[] result = ImageScore.run(yuv, tempBitmap.getWidth(), tempBitmap.getHeight(), 3, mItemCate);
            // This log runs before the null check; a null result is logged as "null".
            MiraLog.logd(TAG, "result:" + result);

            //result
            if (result != null) {
                int resultCount = result.length;
                MiraLog.logd(TAG, "result=" + JSONObject.toJSONString(result));
                if (resultCount > 0) {
                    ImageScoreResult temResult = result[0];
                    // The first result is attached to the frame whether or not it passes.
                    input.animationImageResult = temResult;
                    if (temResult.score > PASS_SCORE) {
                        MiraLog.logd("ImageScore", "bingo!!!score:" + temResult.score + " frame:" + mVideoFrameIndex / 20);
                        if (mAnimationImageProcessor != null) {
                            // The animation processor gets the same callback, so its URL or
                            // failure reaches the listener registered here.
                            mAnimationImageProcessor.start(mAnimateionImageCallback, temResult.score);
                        }
                        stop();
                    }
                }
            }

            // The rotated bitmap is needed only for scoring, so it is recycled once the result has
            // been read.
            if (!tempBitmap.isRecycled()) {
                tempBitmap.recycle();
            }

            input.type = IMiraCallback.Type.AL_ANIMATION_IMAGE;

        } catch (Throwable e) {

        }

        return input;
    }

    @Override
    public void destroy() {
        super.destroy();
        try {
            ImageScore.reset();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A second start while scoring only logs. Otherwise the category and counter are reset, so the
     * 200-frame window starts over.
     */
    public void start(int code) {
        if (mStart) {
            MiraLog.logd(TAG, "ImageScore processing");
            return;
        }

        mItemCate = code;
        mVideoFrameIndex = -1;
        mStart = true;
    }

    public void stop() {
        mStart = false;
    }

    /**
     * Must be called before start for a passing score, or the "no frame" failure, to be passed on
     * anywhere.
     */
    public void setAnimationProcessor(AnimationImageProcessor processor, AnimationImageProcessor.IAnimateionImageCallback callback) {
        mAnimationImageProcessor = processor;
        mAnimateionImageCallback = callback;
    }
}
