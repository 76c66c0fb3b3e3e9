/*
 * Lets a batch download thread report a task's final status to whoever submitted it.
 */
package com.alibaba.wireless.plugin.download;

import com.alibaba.android.wing.download.DownloadStatus;
import com.alibaba.android.wing.download.DownloadTask;

public interface IBatchDownloadCallback {
    void batchDownloaded(DownloadTask downloadTask, DownloadStatus downloadStatus);
}
