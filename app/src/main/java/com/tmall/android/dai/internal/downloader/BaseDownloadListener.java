/*
 * Logs each downloader callback (progress, error, finish, state change, overall finish, network
 * limit) with the listener's own toString appended, so subclasses can call super to keep the log
 * and then add their own handling. It also offers a helper that turns free internal storage into a
 * readable size string.
 */
package com.tmall.android.dai.internal.downloader;

import android.text.format.Formatter;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.util.StatFsHelper;

import java.io.File;

/**
 * 文件下载监听
 *
 */
public class BaseDownloadListener implements DownloadListener {

    private String TAG = "BaseDownloadListener";

    @Override
    public void onDownloadProgress(int progress) {
        LogUtil.logD(TAG, "onDownloadProgress, progress=" + progress + ", " + this);
    }

    @Override
    public void onDownloadError(String fileUrl, int errorCode, String errorMsg) {
        LogUtil.logW(TAG, "onDownloadError, url=" + fileUrl + ", errorCode=" + errorCode + ", msg=" + errorMsg + ", " + this);
    }

    @Override
    public void onDownloadFinish(String fileUrl, String filePath) {
        // Reads the finished file's length from disk only for the log line; File.length gives 0
        // for a path that does not exist.
        LogUtil.logD(TAG, "onDownloadFinish, url=" + fileUrl + ", filePath=" + filePath + ", fileSize=" + new File(filePath).length() + ", " + this);
    }

    @Override
    public void onDownloadStateChange(String fileUrl, boolean stopDownload) {
        LogUtil.logD(TAG, "onDownloadStateChange, url=" + fileUrl + ", isDownloading=" + stopDownload + ", " + this);
    }

    @Override
    public void onFinish(boolean allSuccess) {
        LogUtil.logD(TAG, "onFinish, allSuccess=" + allSuccess + ", " + this);
    }

    @Override
    public void onNetworkLimit(int netType, Param param, NetworkLimitCallback networkLimitCallback) {
        LogUtil.logD(TAG, "onNetworkLimit, netType=" + netType + ", downloadParam=" + param + ", networkLimitCallback=" + networkLimitCallback + ", " + this);
    }

    /**
     * Queries free internal storage and formats it with Formatter.formatFileSize using the SDK
     * context; if the lookup or formatting throws, the error is logged and an empty string is
     * returned, so callers must accept "" as a possible value.
     */
    protected String getInternalAvailableSpace() {
        String strAvailableSpace = "";
        try {
            long internalAvailableSpace = StatFsHelper.getInstance().getAvailableStorageSpace(StatFsHelper.StorageType.INTERNAL);
            strAvailableSpace = Formatter.formatFileSize(SdkContext.getInstance().getContext(), internalAvailableSpace);
        } catch (Exception e) {
            LogUtil.logE(TAG, e.getMessage(), e);
        }
        return strAvailableSpace;
    }
}
