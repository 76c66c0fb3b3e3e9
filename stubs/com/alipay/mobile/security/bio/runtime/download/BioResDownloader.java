package com.alipay.mobile.security.bio.runtime.download;

// Stand-in for the payment SDK interface com.alipay.mobile.security.bio.runtime.download.BioResDownloader (not served): the members that the app calls;
// a downloader of the bio SDK's resources: it starts a download task for an item and reports the task's start, progress, end or error
// to a callback.

public interface BioResDownloader {
    void destroy();
    void init(android.content.Context p0);
    BioDownloadTask startDownload(android.content.Context p0, com.alipay.mobile.security.bio.runtime.download.BioDownloadItem p1, Callback p2);

    interface BioDownloadTask {
        BioDownloadItem getDownloadItem();
        int getStatus();
        void cancel();
    }

    interface Callback {
        void onStart(BioDownloadTask task);
        void onProgress(BioDownloadTask task, long progress, long total);
        void onComplete(BioDownloadTask task);
        void onError(BioDownloadTask task, int resultCode, String resultMessage);
    }
}
