/*
 * Builds a one-item download request for a video URL, hands it to the shared Downloader instance
 * and maps the library's listener onto the two-method DownloadListener below. Only per-item finish
 * and error events reach the caller. Progress, state-change, overall-finish and network-limit
 * events are received and dropped. A null callback still starts the download, but nobody is told
 * the outcome.
 */
package com.alibaba.wireless.video.player.downloader;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import videoutil.UrlFileNames;

public final class VideoDownloader {

    /**
     * Receives the outcome of each item: completion gets the local file path the library reports,
     * and failure gets the library's message with its error code dropped.
     */
    public interface DownloadListener {

        void onDownloadComplete(String url, String path);

        void onDownloadError(String url, String errMsg);

    }

    public static void download(
            final String url,
            final String bizId,
            final DownloadListener callback
    ) {
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadParam.bizId = bizId;
        downloadRequest.downloadParam.callbackCondition = 0;
        downloadRequest.downloadParam.downloadStrategy = 100;
        downloadRequest.downloadParam.priority = 20;
        downloadRequest.downloadParam.useCache = true;
        Item item = new Item();
        item.url = url;
        // The stored name is whatever UrlFileNames.fileName returns for the URL with ".mp4"
        // appended, so a result of "abc" becomes "abc.mp4".
        item.name = UrlFileNames.fileName(url) + ".mp4";
        downloadRequest.downloadList.add(item);
        Downloader.getInstance().download(
                downloadRequest,
                new com.taobao.downloader.request.DownloadListener() {
                    @Override
                    public void onDownloadProgress(int percentage) {
                    }

                    @Override
                    public void onDownloadStateChange(
                            String downloadItemId,
                            boolean succeed
                    ) {
                    }

                    @Override
                    public void onFinish(boolean succeed) {
                    }

                    // Passes the url and file path through exactly as the library supplies them
                    // for the finished item.
                    @Override
                    public void onDownloadFinish(
                            String url,
                            String filePath
                    ) {
                        if (callback != null) {
                            callback.onDownloadComplete(url, filePath);
                        }
                    }

                    @Override
                    public void onDownloadError(
                            String downloadItemId,
                            int errorCode,
                            String errorMsg
                    ) {
                        if (callback != null) {
                            // The requested url is passed in the callback's url slot, not the
                            // download item id.
                            callback.onDownloadError(url, errorMsg);
                        }
                    }

                    @Override
                    public void onNetworkLimit(int status, Param param, NetworkLimitCallback callback) {
                    }
                }
        );
    }

}
