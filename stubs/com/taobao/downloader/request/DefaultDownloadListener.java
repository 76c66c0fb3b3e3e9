// Stand-in for the downloader SDK class com.taobao.downloader.request.DefaultDownloadListener: a listener
// that ignores every callback; subclasses override what they need.
package com.taobao.downloader.request;

public class DefaultDownloadListener implements DownloadListener {
    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {
    }

    @Override
    public void onFinish(boolean allSuccess) {
    }

    @Override
    public void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback) {
    }
}
