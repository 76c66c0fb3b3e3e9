/*
 * Starts one download task per media item and cancels all of them on demand. It acts as the
 * listener of every task and passes each success, progress and failure straight to its own
 * listener unchanged. Tasks stay in the list until clearAll runs, even after they finish.
 */
package com.taobao.taopai.business.cloudcompositor.download;

import android.content.Context;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;

import java.util.ArrayList;
import java.util.List;

public class CloudComposeDownloader implements ICloudComposeDownloadListener {

    private ICloudComposeDownloadListener mListener;
    private List<CloudComposeDownloadTask> mDownloadingTasks = new ArrayList<>();

    public CloudComposeDownloader(ICloudComposeDownloadListener listener) {
        mListener = listener;
    }

    public void startDownload(Context context, CloudComposeMediaItem item, String bizLine, String url) {
        CloudComposeDownloadTask task = new CloudComposeDownloadTask(this);
        task.start(context, item, bizLine, url);
        // The task is added only after start returns, so a cached file reports success before the
        // task is listed. That task is still kept, and clearAll cancels it.
        mDownloadingTasks.add(task);
    }

    public void clearAll() {
        for (CloudComposeDownloadTask task : mDownloadingTasks) {
            task.cancel();
        }
        mDownloadingTasks.clear();
    }

    // region ICloudComposeDownloadListener
    @Override
    public void onDownloadSuccess(CloudComposeMediaItem item, String path) {
        mListener.onDownloadSuccess(item, path);
    }

    @Override
    public void onDownloadProgress(CloudComposeMediaItem item, int progress) {
        mListener.onDownloadProgress(item, progress);
    }

    @Override
    public void onDownloadFail(CloudComposeMediaItem item, String code, String info) {
        mListener.onDownloadFail(item, code, info);
    }
    // endregion
}
