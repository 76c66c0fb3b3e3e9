/*
 * Runs one download of a rendered video URL through the shared Downloader and passes its progress
 * and result to an ICloudRenderStateListener, tagged with the stream id. start builds a
 * single-item request, saves the task id and start time, and notifies the listener. cancel sets a
 * flag that silences later listener calls, but usage, error and timing stats are still recorded.
 * Because start clears the flag, the task can be started again after a cancel.
 */
package com.taobao.taopai.business.cloudrender.download;

import android.content.Context;
import android.os.SystemClock;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.taopai.business.cloudrender.CloudRenderStat;
import com.taobao.taopai.business.cloudrender.Error;
import com.taobao.taopai.business.cloudrender.ICloudRenderStateListener;
import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.utils.StringUtils;

/**
 * 后端接口完成渲染返回的下载地址task
 */
class CloudRenderDownloadTask implements DownloadListener {
    private static final String TAG = "CloudCompositorDownloader";
    private ICloudRenderStateListener mListener;
    private String mStreamId;
    private int mDownloadTaskId;
    private long mDownloadStartTime;
    /**
     * Set by cancel and cleared by start; each listener-facing callback checks it, so a cancelled
     * download reports nothing to the listener.
     */
    private boolean mIsCancel = false;

    public CloudRenderDownloadTask(String streamId, ICloudRenderStateListener listener) {
        mStreamId = streamId;
        mListener = listener;
    }

    public void start(Context context, String downloadUrl) {
        mIsCancel = false;
        // The name is the URL's String.hashCode followed by the URL's suffix, with .mp4 passed as
        // the fallback, so the same URL always gives the same file name in the cloud render
        // folder; the hash can be negative, giving a name such as -12345.mp4.
        String fileName = downloadUrl.hashCode() + StringUtils.getSuffixFromUrl(downloadUrl, ".mp4");
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadParam.bizId = "guang_cloud_render";
        Item item = new Item();
        item.name = fileName;
        item.url = downloadUrl;
        downloadRequest.downloadParam.fileStorePath = PathConfig.getCloudRenderPath(context);
        downloadRequest.downloadList.add(item);
        // Taken before the download is queued, so the timing stat in onDownloadFinish covers the
        // whole transfer.
        mDownloadStartTime = SystemClock.elapsedRealtime();
        // cancel passes this id back to the Downloader.
        mDownloadTaskId = Downloader.getInstance().download(downloadRequest, this);
        mListener.onDownloadStart(mStreamId);
        CloudRenderStat.statUsage(3);
    }

    public void cancel() {
        mIsCancel = true;
        Downloader.getInstance().cancel(mDownloadTaskId);
    }

    @Override
    public void onFinish(boolean result) {

    }

    @Override
    public void onNetworkLimit(int size, Param param, NetworkLimitCallback callback) {

    }

    @Override
    public void onDownloadProgress(int progress) {
        if (!mIsCancel) {
            mListener.onDownloadProgress(mStreamId, progress);
        }
    }

    @Override
    public void onDownloadError(String itemName, int errorCode, String errorMsg) {
        if (!mIsCancel) {
            // A failed download reports a null path together with the downloader's error code and
            // message.
            mListener.onDownloadFinish(mStreamId, null, new Error(errorCode, errorMsg));
        }
        // Stats are recorded even after cancel; only the listener call is skipped.
        CloudRenderStat.statUsage(4);
        CloudRenderStat.statError(6, String.valueOf(errorCode), errorMsg);
    }

    @Override
    public void onDownloadFinish(String itemName, String filePath) {
        if (!mIsCancel) {
            // Success uses the same listener callback as failure, with error code 0 and the local
            // file path.
            mListener.onDownloadFinish(mStreamId, filePath, new Error(0, "download success"));
        }
        CloudRenderStat.statUsage(4);
        CloudRenderStat.statPerformance(6, SystemClock.elapsedRealtime() - mDownloadStartTime);
    }

    @Override
    public void onDownloadStateChange(String itemName, boolean isStart) {

    }
}
