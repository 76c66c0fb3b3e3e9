// Stand-in for the downloader SDK interface com.taobao.downloader.download.IListener: what a downloader
// reports for a task.
package com.taobao.downloader.download;

import com.taobao.downloader.request.task.SingleTask;

public interface IListener {
    void onProgress(long downloadedSize);

    void onResult(SingleTask task);
}
