/*
 * Runs one DownloadTask on its own thread, downloading its items one after another with a new
 * WingDownloader per item and writing each item's end status into the task's itemStatus list. The
 * task listener hears onStart first and then either onCancel or onComplete. The batch callback is
 * told the final status so the owner can drop this thread. Cancelling is cooperative: setCancel
 * stops the item in progress, and the flag makes every later item be marked CANCEL without being
 * downloaded.
 */
package com.alibaba.wireless.plugin.download;

import com.alibaba.android.wing.download.DownloadItem;
import com.alibaba.android.wing.download.DownloadStatus;
import com.alibaba.android.wing.download.DownloadTask;

import java.util.List;

public class BatchDownloadThread extends Thread {
    private IBatchDownloadCallback callback;
    private DownloadTask downloadTask;
    /**
     * Volatile so that a cancel set from another thread is seen by the loop in run.
     */
    private volatile boolean isCancel = false;
    private WingDownloader currentDownloader;

    public BatchDownloadThread(IBatchDownloadCallback batchDownloadCallback, DownloadTask downloadTask) {
        this.callback = batchDownloadCallback;
        this.downloadTask = downloadTask;
    }

    /**
     * Stops the downloader of the current item before raising the flag that run checks before each
     * later item.
     */
    public void setCancel(boolean isCancel) {
        if (currentDownloader != null)
            currentDownloader.cancel();
        this.isCancel = isCancel;
    }

    @Override
    public void run() {
        downloadTask.taskStatus = DownloadStatus.DOWNLOADING;
        downloadTask.listener.onStart(downloadTask);
        List<DownloadItem> items = downloadTask.items;
        boolean failed = false;
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                DownloadItem item = items.get(i);
                if (isCancel != true) {
                    currentDownloader = new WingDownloader(downloadTask.listener, item);
                    try {
                        boolean result = currentDownloader.download();
                        // Once any item returns false the batch stays failed, so one bad item out
                        // of three makes the task FAIL.
                        failed = failed || !result;
                        downloadTask.itemStatus.set(i, currentDownloader.getCurrentStatus());
                    } catch (InterruptedException e) {
                        // An interrupt counts as a cancel; the item is marked CANCEL only if its
                        // downloader was still DOWNLOADING, otherwise its itemStatus entry is left
                        // as it was.
                        isCancel = true;
                        if (currentDownloader.getCurrentStatus() == DownloadStatus.DOWNLOADING) {
                            downloadTask.itemStatus.set(i, DownloadStatus.CANCEL);
                        }
                    }
                } else {
                    downloadTask.itemStatus.set(i, DownloadStatus.CANCEL);
                }
            }
        }
        // Cancel takes precedence over failure, and the batch callback is told CANCEL before the
        // task status itself is updated.
        if (isCancel) {
            callback.batchDownloaded(downloadTask, DownloadStatus.CANCEL);
            downloadTask.taskStatus = DownloadStatus.CANCEL;
            downloadTask.listener.onCancel(downloadTask);
        } else {
            // With a null or empty item list, failed stays false and the task ends as SUCCESS.
            downloadTask.taskStatus = failed ? DownloadStatus.FAIL : DownloadStatus.SUCCESS;
            callback.batchDownloaded(downloadTask, downloadTask.taskStatus);
            downloadTask.listener.onComplete(downloadTask);
        }
    }
}
