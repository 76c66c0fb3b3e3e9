/*
 * Handles the end of an asynchronous JS library download. On success it records a metric and, on a
 * background thread, loads the downloaded file as the library described by jsLib. On failure it
 * logs, marks JS as not loaded and switches the SDK into downgrade mode.
 */
package com.tmall.android.dai.internal.downloader;

import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.config.Config;
import com.tmall.android.dai.internal.jsloader.JsLoader;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.TaskExecutor;

import java.io.File;

/**
 * Js库文件 异步下载回调
 */
public class JsFileDownloadListener extends BaseDownloadListener {
    private String TAG;
    private Config.Js jsLib;

    @Override
    public void onDownloadFinish(String url, final String filePath) {
        super.onDownloadFinish(url, filePath);
        Analytics.commitSuccess("Download", "js");

        // Loading is moved off the callback thread; jsLib gives the library config that goes with
        // the file at filePath.
        TaskExecutor.executeBackground(new Runnable() {
            public void run() {
                JsLoader.loadLibrary(JsFileDownloadListener.this.jsLib, new File(filePath));
            }
        });
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        super.onDownloadError(url, errorCode, msg);
        LogUtil.logWAndReport(TAG, "JS文件下载失败, errorCode=" + errorCode + ", msg=" + msg + ", url=" + url);
        // Both flags live on the shared SdkContext singleton, so every reader of it sees the
        // failed load and the downgrade.
        SdkContext.getInstance().setJsLoaded(false);
        SdkContext.getInstance().setDaiDowngrade(true);

        Analytics.commitFail("Download", "js", String.valueOf(207),
                "download error,code=" + errorCode + ",msg=" + msg + ",space=" + getInternalAvailableSpace(), true);
    }
}
