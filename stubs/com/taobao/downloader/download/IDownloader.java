// Stand-in for the downloader SDK interface com.taobao.downloader.download.IDownloader: downloads one task.
package com.taobao.downloader.download;

import com.taobao.downloader.request.task.SingleTask;

public interface IDownloader {
    void download(SingleTask task, IListener listener);

    void pause();

    void cancel();
}
