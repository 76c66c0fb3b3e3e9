/*
 * Downloads one media item's composed video into the app's cache directory and passes the
 * downloader's callbacks on to a single listener, tagging each with that item. start names the
 * target file from the item's hash code plus the URL's suffix, with ".mp4" as the default. If that
 * file already exists, start reports success at once and sends no request. Otherwise it submits a
 * download and stores the returned id on the item, and cancel later reads that id. Progress, error
 * and finish callbacks are forwarded, and the other listener callbacks do nothing.
 */
package com.taobao.taopai.business.cloudcompositor.download;

import android.content.Context;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.taopai.business.cloudcompositor.CloudComposeHelper;
import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;
import com.taobao.taopai.utils.StringUtils;

import java.io.File;

class CloudComposeDownloadTask implements DownloadListener {
    private static final String TAG = "CloudCompositorDownloader";

    private CloudComposeMediaItem mCompositorMediaItem;
    private ICloudComposeDownloadListener mListener;

    public CloudComposeDownloadTask(ICloudComposeDownloadListener listener) {
        mListener = listener;
    }

    public void start(Context context, CloudComposeMediaItem item, String bizLine, String url) {
        mCompositorMediaItem = item;

        /** 输出文件名 **/
        String targetFileName = mCompositorMediaItem.hashCode() + StringUtils.getSuffixFromUrl(url, ".mp4");
        /** 下载路径 **/
        String targetFileDir = CloudComposeHelper.getFileCachePath(context);
        // This is plain string concatenation, so the cache path must already end with a separator
        // for the file to land inside that directory.
        String targetFilePath = targetFileDir + targetFileName;
        File downloadFile = new File(targetFilePath);
        if (downloadFile.exists()) {
            mListener.onDownloadSuccess(mCompositorMediaItem, targetFilePath);
            return;
        }

        /** 下载请求 **/
        DownloadRequest request = new DownloadRequest();
        // The business id is read from the item, not from the bizLine argument, which start does
        // not read.
        request.downloadParam.bizId = mCompositorMediaItem.getBizLine();
        Item downloadItem = new Item();
        downloadItem.name = targetFileName;
        downloadItem.url = url;
        request.downloadParam.fileStorePath = targetFileDir;
        request.downloadList.add(downloadItem);
        /** 开启下载 **/
        mCompositorMediaItem.setDownloadId(Downloader.getInstance().download(request, this));
    }

    /**
     * Uses the download id that start stored on the item, so it must be called after start.
     */
    public void cancel() {
        Downloader.getInstance().cancel(mCompositorMediaItem.getDownloadId());
    }

    // region DownloadListener
    @Override
    public void onDownloadProgress(int progress) {
        mListener.onDownloadProgress(mCompositorMediaItem, progress);
    }

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
        // The numeric error code is turned into a string to fit the listener's string code
        // parameter.
        mListener.onDownloadFail(mCompositorMediaItem, String.valueOf(errorCode), errorMsg);
    }

    @Override
    public void onDownloadFinish(String url, String filePath) {
        mListener.onDownloadSuccess(mCompositorMediaItem, filePath);
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {

    }

    @Override
    public void onNetworkLimit(int netType, Param param, NetworkLimitCallback networkLimitCallback) {

    }

    @Override
    public void onFinish(boolean allSuccess) {

    }
    // endregion

}
