// Stand-in for the downloader SDK interface com.taobao.downloader.manager.task.TaskListener (outside code, not in the tree):
// what the task manager tells the owner of a download task, in the forms TaskManager calls.
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;

public interface TaskListener {
    void onResult(SingleTask task);

    void onProgress(long bytes);

    void onDownloadStateChange(String url, boolean isDownloading);

    void onNetworkLimit(int netType, Param param, DownloadListener.NetworkLimitCallback callback);
}
