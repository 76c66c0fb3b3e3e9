/*
 * Runs one blank-page check on a captured bitmap. It configures a shared SolneTecDetector from
 * WVWhitePageTrackConfig and hands it a SolneTecCase plus a new listener for that check. Every
 * call rereads the threshold, upload ratio and scale ratio, so config updates apply from the next
 * check. One detector serves all checks on this object, and the per-page binarization flag is set
 * and the check started under a lock on it. Results reach the caller only through the listener's
 * onSolneTecHappen.
 */
package com.alibaba.wireless.zenlarex.monitor.whitepage;

import android.graphics.Bitmap;

import com.alibaba.wireless.whitepage.SolneTecCase;
import com.alibaba.wireless.whitepage.detect.ISolneTecListener2;
import com.alibaba.wireless.whitepage.detect.SolneTecDetector;
import com.alibaba.wireless.zenlarex.util.UriUtils;

public class WVWhitePageAlgorithmImpl implements WVWhitePageAlgorithm {

    /**
     * Shared by every check on this instance, so the settings applied by one check remain on it
     * for the next.
     */
    protected SolneTecDetector mSolneTecDetector = new SolneTecDetector();

    protected void init() {
        float samePixelRatioThreshold = WVWhitePageTrackConfig.INSTANCE().getSamePixelRatioThreshold();
        mSolneTecDetector.setSolneTecPixelThreshold(samePixelRatioThreshold);
        // 设置抽样率, 仅以指定比率上传疑似白屏图片
        float uploadRatio = WVWhitePageTrackConfig.INSTANCE().getUploadWhitePageSnapshotSampleRate();
        mSolneTecDetector.setUploadSampleRatio(uploadRatio);
        // 设置图片压缩比例
        float scaleRatio = WVWhitePageTrackConfig.INSTANCE().getScaleRatio();
        mSolneTecDetector.setScalePreprocessRatio(scaleRatio);
    }

    @Override
    public void checkWhitePage(String pageUrl, Bitmap bitmap, Callback callback) {
        init();
        // The task id and the start time both come from the wall clock in milliseconds.
        String taskId = "wv_white_page_snapshot_" + System.currentTimeMillis();
        long startTime = System.currentTimeMillis();
        // Read at check time, so it reflects the current config. The tracker may have read its own
        // delay earlier, when it was constructed.
        long pageDelayTime = WVWhitePageTrackConfig.INSTANCE().getWhitePageTaskDelayTime();
        SolneTecCase wsc = new SolneTecCase(pageUrl, startTime, pageDelayTime, taskId);

        synchronized (mSolneTecDetector) {
            // With a null URL the binarization flag is not set, so it keeps whatever an earlier
            // check on this detector left.
            if (pageUrl != null) {
                String realUrl = UriUtils.getHostAndPath(pageUrl);
                // 开启图像二值化预处理
                mSolneTecDetector.setNeedBinarizationPreprocess(WVWhitePageTrackConfig.INSTANCE().isNeedBinarization(realUrl));
            }

            // Holding the lock across both calls stops another check from changing the flag
            // between setting it and starting this check.
            mSolneTecDetector.checkSolneTec(wsc, bitmap, new SolneTecCheckCallback(callback));
        }
    }

    /**
     * One instance per check. Both callbacks fill the same lazily created info object, but only
     * onSolneTecHappen passes it to callback.
     */
    private static class SolneTecCheckCallback implements ISolneTecListener2<SolneTecCase> {
        private final Callback callback;
        private WVWhitePageInfo mWVWhitePageInfo;

        public SolneTecCheckCallback(Callback callback) {
            this.callback = callback;
        }

        private WVWhitePageInfo getWVWhitePageInfo() {
            if (null == mWVWhitePageInfo) {
                mWVWhitePageInfo = new WVWhitePageInfo();
            }
            return mWVWhitePageInfo;
        }

        @Override
        public void onSnapshotUploaded(SolneTecCase wsc) {
            if (null == wsc) {
                return;
            }
            WVWhitePageInfo wvWhitePageInfo = getWVWhitePageInfo();
            wvWhitePageInfo.samePixelRatio = wsc.getPixelRatio();
            wvWhitePageInfo.snapshotImg = wsc.getScreenshotUrl();
            wvWhitePageInfo.pageUrl = wsc.getPageUrl();
            // The comparison is strict, so a ratio equal to the threshold, for example 0.90 with
            // the default 0.90, is not marked white. Nothing goes to callback here;
            // onSolneTecHappen overwrites these same fields if it fires later.
            wvWhitePageInfo.isWhitePage = wvWhitePageInfo.samePixelRatio > WVWhitePageTrackConfig.INSTANCE().getSamePixelRatioThreshold();
        }

        @Override
        public void onSolneTecHappen(SolneTecCase wsc) {
            if (null == wsc) {
                return;
            }
            // 检测到白屏，通知回调
            WVWhitePageInfo wvWhitePageInfo = getWVWhitePageInfo();
            wvWhitePageInfo.samePixelRatio = wsc.getPixelRatio();
            wvWhitePageInfo.snapshotImg = wsc.getScreenshotUrl();
            wvWhitePageInfo.pageUrl = wsc.getPageUrl();
            wvWhitePageInfo.isWhitePage = wvWhitePageInfo.samePixelRatio > WVWhitePageTrackConfig.INSTANCE().getSamePixelRatioThreshold();
            // This is the only place the listener calls callback. A check that ends only in
            // onSnapshotUploaded delivers no result.
            callback.onResult(wvWhitePageInfo);
        }
    }
}
