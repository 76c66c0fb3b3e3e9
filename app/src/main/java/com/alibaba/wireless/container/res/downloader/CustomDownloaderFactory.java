package com.alibaba.wireless.container.res.downloader;

import com.taobao.downloader.download.DefaultDownloader;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.impl.DMDownloader;
import com.taobao.downloader.request.Param;

/**
 * Picks the downloader for a container download task from the task's parameters, by the same
 * rule as the downloader SDK's own manager: download strategy 1 uses the download-manager
 * downloader, any other strategy (or no parameters) the default one.
 */
public class CustomDownloaderFactory {

    public IDownloader getDownloader(Param param) {
        if (param != null && param.downloadStrategy == 1) {
            return new DMDownloader();
        }
        return new DefaultDownloader();
    }
}
