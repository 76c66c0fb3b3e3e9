/*
 * Lets a caller block until a JS library download ends, then check whether the file arrived. Both
 * callbacks record a metric and count down the one-shot latch. waitToFinish waits on that latch
 * for at most ten minutes, and getResult then checks the path stored by the success callback. Call
 * waitToFinish before getResult, since filePath is set only on success.
 */
package com.tmall.android.dai.internal.downloader;

import android.text.TextUtils;

import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JsFileSyncDownloadListener extends BaseDownloadListener {
    private String TAG = "JsFileDownloadListener";
    /**
     * Count of one: whichever callback fires first releases the waiter, and later countDown calls
     * have no effect.
     */
    CountDownLatch lock = new CountDownLatch(1);
    volatile boolean isFinish = false;
    String filePath;
    private Config.Js jsLib;

    public JsFileSyncDownloadListener(Config.Js jsLib) {
        this.jsLib = jsLib;
    }

    @Override
    public void onDownloadFinish(String url, final String filePath) {
        super.onDownloadFinish(url, filePath);
        // Set before countDown, so the thread woken by await sees this path.
        this.filePath = filePath;
        Analytics.commitSuccess("Download", "js");
        lock.countDown();
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        super.onDownloadError(url, errorCode, msg);
        LogUtil.logWAndReport(TAG, "JS文件下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);
        Analytics.commitFail("Download", "js", String.valueOf(207),
                "download error,code=" + errorCode + ",msg=" + msg + ",space=" + getInternalAvailableSpace(), true);

        lock.countDown();
    }

    public void waitToFinish() {
        if (!isFinish) {
            try {
                // Returns when released or after ten minutes; a timeout is not signalled, so
                // getResult just sees whatever filePath holds.
                lock.await(10, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Catching the exception cleared the interrupt flag; this sets it again so callers
                // can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean getResult() {
        // A null or empty path means the error callback fired, or neither callback fired before
        // the wait ended, so the result is false.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }
}
