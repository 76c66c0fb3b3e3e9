/*
 * Per-task progress callbacks for a group download, each identified by its integer task id.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

public interface GroupTaskDownloadCallBack {
    void onStarted(int taskId);

    void onProgress(int taskId, long progress);

    void onCompleted(int taskId);

    void onError(int taskId, int errorCode);

    void onCanceled(int taskId);
}
