// Stand-in for the network SDK class com.taobao.downloader.download.impl.DMDownloader: only the members the app calls; no server is reachable here,
// so every download ends at once as failed.
package com.taobao.downloader.download.impl;

import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.request.task.SingleTask;

public class DMDownloader implements IDownloader {

    @Override
    public void download(SingleTask task, IListener listener) {
        task.success = false;
        task.errorCode = -12;
        task.errorMsg = "no connection";
        if (listener != null) {
            listener.onResult(task);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void cancel() {
    }
}
