// Stand-in for the downloader SDK interface com.taobao.downloader.request.DownloadListener: progress and
// result of a download request, per file and overall.
package com.taobao.downloader.request;

public interface DownloadListener {
    void onDownloadError(String url, int errorCode, String errorMsg);

    void onDownloadFinish(String url, String filePath);

    void onDownloadProgress(int progress);

    void onDownloadStateChange(String url, boolean isDownloading);

    void onFinish(boolean allSuccess);

    void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback);

    interface NetworkLimitCallback {
        void hasChangeParams(boolean changed);
    }
}
