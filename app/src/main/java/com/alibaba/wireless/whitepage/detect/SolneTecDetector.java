/*
 * Runs the white-screen check on a screenshot. The bitmap is scaled down, optionally binarized,
 * and scored by the configured algorithm, by default on its top and bottom halves separately; a
 * positive score is recorded on the case, reported to the listener and uploaded. The setters hold
 * configuration that is read each time a check runs. The work goes to a pool thread when started
 * from the main thread, otherwise it runs on the caller's thread. Once a check starts, the
 * caller's original and each intermediate bitmap are recycled here.
 */
package com.alibaba.wireless.whitepage.detect;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.whitepage.SolneTecCase;
import com.alibaba.wireless.whitepage.algorithm.DefaultSolneTecAlgorithm;
import com.alibaba.wireless.whitepage.algorithm.SolneTecAlgorithm;
import com.alibaba.wireless.whitepage.preprocess.SnapshotPreprocessor;
import com.alibaba.wireless.whitepage.uploader.WhiteScreenshotUploader;

/**
 * 白屏检测器
 */
public class SolneTecDetector {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "SolneTecDetector";
    /**
     * Defaults to color-frequency scoring with the 0.9 threshold.
     */
    protected SolneTecAlgorithm mSolneTecAlgorithm = new DefaultSolneTecAlgorithm();
    protected boolean mNeedBinarizationPreprocess = false;
    protected boolean mNeedSplitVerticallyPreprocess = true;
    /**
     * Applied to both axes, so 0.2 keeps 4% of the pixels; for example, 1080x2400 becomes 216x480.
     */
    protected float mScalePreprocessRatio = 0.2F;
    /**
     * Compared against Math.random(), which lies in [0, 1). A value of 1.0 notifies every white
     * screen, 0.0 notifies almost none, and debug builds bypass the check.
     */
    protected float mUploadSampleRatio = 1.0F;
    protected String mUploadBizType = "1688wapsearch";

    /**
     * 设置白屏检测算法
     */
    public void setSolneTecAlgorithm(SolneTecAlgorithm solneTecAlgorithm) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, solneTecAlgorithm});
            return;
        }
        this.mSolneTecAlgorithm = solneTecAlgorithm;
    }

    /**
     * 设置白屏阈值（白像素比例）
     */
    public void setSolneTecPixelThreshold(float solneTecPixelThreshold) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, solneTecPixelThreshold});
            return;
        }
        // Delegates to the current algorithm. Calling setSolneTecAlgorithm afterwards drops
        // this setting.
        this.mSolneTecAlgorithm.setSolneTecPixelThreshold(solneTecPixelThreshold);
    }

    /**
     * 设置缩小比例
     */
    public void setScalePreprocessRatio(float scalePreprocessRatio) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, scalePreprocessRatio});
            return;
        }
        this.mScalePreprocessRatio = scalePreprocessRatio;
    }

    /**
     * 设置是否需要黑白化预处理
     */
    public void setNeedBinarizationPreprocess(boolean needBinarizationPreprocess) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, needBinarizationPreprocess});
            return;
        }
        this.mNeedBinarizationPreprocess = needBinarizationPreprocess;
    }

    /**
     * 设置上传截图的采样比例
     */
    public void setUploadSampleRatio(float uploadSampleRatio) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, uploadSampleRatio});
            return;
        }
        this.mUploadSampleRatio = uploadSampleRatio;
    }

    /**
     * 设置是否需要上下分割预处理
     */
    public void setNeedSplitVerticallyPreprocess(boolean needSplitVerticallyPreprocess) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, needSplitVerticallyPreprocess});
            return;
        }
        this.mNeedSplitVerticallyPreprocess = needSplitVerticallyPreprocess;
    }

    /**
     * 白屏检测
     *
     * @param originScreenshot
     * @param listener
     */
    public void checkSolneTec(final SolneTecCase solneTecCase, final Bitmap originScreenshot, final ISolneTecListener2 listener) {
        // As in every method of this class, when InstrumentAPI.support accepts this method's id
        // the arguments go to surgeon$dispatch and the body below is skipped.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, solneTecCase, originScreenshot, listener});
            return;
        }
        // A recycled input is dropped silently, and the listener hears nothing.
        if (originScreenshot.isRecycled()) {
            return;
        }
        // The lambda reads the setter fields when it runs, not when it is created, so a setter
        // called before a pooled run starts still affects this check.
        Runnable checkRunnable = () -> {
            //1.缩小
            Bitmap scaledScreenshot = SnapshotPreprocessor.scale(originScreenshot, mScalePreprocessRatio, mScalePreprocessRatio);
            // The original is recycled as soon as the scaled copy exists, so the caller must not
            // draw or reuse it after calling checkSolneTec.
            recycleBitmap(originScreenshot);
            //2.黑白化（如果需要）
            float pixelRatio;
            if (mNeedBinarizationPreprocess) {
                Bitmap bwScreenshot = SnapshotPreprocessor.binarization(scaledScreenshot);
                //3.白屏检测
                pixelRatio = splitVerticallyCheck(bwScreenshot);
                // Only the binarized copy is recycled here; the scaled one stays alive for the
                // debug save and the upload.
                recycleBitmap(bwScreenshot);
            } else {
                pixelRatio = splitVerticallyCheck(scaledScreenshot);
            }
            if (Global.isDebug()) {
                //保存调试图片到本地
                WhiteScreenshotUploader.saveTempSnapshot(scaledScreenshot);
            }
            Log.d(TAG, "checkSolneTec finished, pixelRatio: " + pixelRatio);
            //处理白屏检测结果
            if (pixelRatio > 0) {
                Log.e(TAG, "white screen happened, pixelRatio: " + pixelRatio);
                solneTecCase.setPixelRatio(pixelRatio);
                //按照采样率通知
                double random = Math.random();
                if (Global.isDebug() || random <= mUploadSampleRatio) {
                    Log.d(TAG, "upload screenshot start");
                    // The listener hears about the case before the upload starts.
                    // onSnapshotUploaded follows only when the upload reports success with a
                    // non-null url, and no callback marks a failed upload.
                    listener.onSolneTecHappen(solneTecCase);
                    WhiteScreenshotUploader.uploadScreenshot(mUploadBizType, solneTecCase.getScreenshotFileName(), scaledScreenshot, (isSucceed, url, msg) -> {
                        Log.e(TAG, "upload screenshot finished, isSucceed: " + isSucceed + ", url: " + url + ", msg: " + msg);
                        if (isSucceed && url != null) {
                            solneTecCase.setScreenshotUrl(url);
                            listener.onSnapshotUploaded(solneTecCase);
                        }
                    });
                }
            }
            recycleBitmap(scaledScreenshot);
        };

        // Off the main thread the check runs synchronously, so checkSolneTec returns only after
        // scoring and any listener notification.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AliThreadPool.runNow(checkRunnable);
        } else {
            checkRunnable.run();
        }
    }

    /**
     * 利用检测算法进行白屏检测：含上下各切一半
     *
     * @param scaledScreenshot
     * @return
     */
    private float splitVerticallyCheck(Bitmap scaledScreenshot) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Float) surgeon.surgeon$dispatch("8", new Object[]{this, scaledScreenshot});
        }
        if (mNeedSplitVerticallyPreprocess) {
            float pixelRatio;
            Bitmap[] bitmaps = SnapshotPreprocessor.splitVertically(scaledScreenshot);
            // splitVertically returns an empty array when the bitmap is missing, recycled or
            // cannot be split (for example, a height of 1); the whole bitmap is then scored
            // instead.
            if (bitmaps.length == 2) {
                //3.白屏检测
                float pixelRatioAbove = mSolneTecAlgorithm.checkSolneTec(bitmaps[0]);
                float pixelRatioBelow = mSolneTecAlgorithm.checkSolneTec(bitmaps[1]);
                recycleBitmap(bitmaps[0]);
                recycleBitmap(bitmaps[1]);
                Log.d(TAG, "splitVerticallyCheck pixelRatioAbove: " + pixelRatioAbove + ", pixelRatioBelow: " + pixelRatioBelow);
                // Taking the minimum means both halves must be white: 0.95 above and 0.92 below
                // give 0.92, while -1 from either half gives -1 and no report.
                pixelRatio = Math.min(pixelRatioAbove, pixelRatioBelow);
            } else {
                pixelRatio = mSolneTecAlgorithm.checkSolneTec(scaledScreenshot);
            }
            return pixelRatio;
        } else {
            return mSolneTecAlgorithm.checkSolneTec(scaledScreenshot);
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, bitmap});
            return;
        }
        // Ignores null and already recycled bitmaps, so callers need not track which copies were
        // freed.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
