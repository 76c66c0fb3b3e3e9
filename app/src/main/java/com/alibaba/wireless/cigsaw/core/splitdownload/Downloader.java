package com.alibaba.wireless.cigsaw.core.splitdownload;

import java.util.List;

/**
 * Fetches split files for an install session.
 */
public interface Downloader {
    void startDownload(int sessionId, List<DownloadRequest> requests, DownloadCallback callback);

    boolean cancelDownloadSync(int sessionId);
}
