package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import com.alibaba.wireless.cigsaw.core.splitdownload.DownloadCallback;
import com.alibaba.wireless.cigsaw.core.splitdownload.DownloadRequest;
import com.alibaba.wireless.cigsaw.core.splitdownload.Downloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloader of the split framework: the files of one install session are fetched in parallel by
 * the group task downloader, which reports the session's progress to the callback.
 */
public final class SplitDownloader implements Downloader {

    private final GroupTaskDownloader groupTaskDownloader = new GroupTaskDownloader();

    @Override
    public void startDownload(int sessionId, List<DownloadRequest> requests, DownloadCallback callback) {
        List<DownloadParams> items = new ArrayList<>(requests.size());
        for (DownloadRequest request : requests) {
            items.add(DownloadParams.newInstance(request));
        }
        groupTaskDownloader.startParallelDownload(sessionId, items, 1, callback);
    }

    @Override
    public boolean cancelDownloadSync(int sessionId) {
        groupTaskDownloader.suspendQueueDownload(sessionId);
        return true;
    }
}
