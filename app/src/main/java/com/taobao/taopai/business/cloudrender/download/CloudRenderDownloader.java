/*
 * Gets the rendered video's download URL for a stream and starts its download. The URL normally
 * arrives as a custom TRTC message handled in onRecvMessage. startCheck also schedules a fallback
 * that polls for the URL over HTTP after ten seconds, through CloudRenderHttpUrlPuller, whose
 * results come back to onSuccess and onFail. Whichever source delivers a URL hands it to
 * downloadVideo, which saves it for retryDownload and starts a new CloudRenderDownloadTask. cancel
 * stops the timer, the poll and the current download, and sets mIsDestroy so later callbacks are
 * ignored until startCheck or retryDownload clears it.
 */
package com.taobao.taopai.business.cloudrender.download;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.cloudrender.CloudRenderStat;
import com.taobao.taopai.business.cloudrender.Error;
import com.taobao.taopai.business.cloudrender.ICloudRenderStateListener;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.thread.UIPoster;
import com.taobao.trtc.api.ITrtcObserver;

/**
 * 视频渲染下载器，内部会监听IM下发的视频下载地址
 */
public class CloudRenderDownloader implements CloudRenderHttpUrlPuller.Callback, ITrtcObserver.ICustomMessageObserver {
    private static final String TAG = "CloudRenderDownloader";
    private ICloudRenderStateListener mRenderStateListener;
    private CloudRenderDownloadTask mCurrentDownloadTask;
    private CloudRenderHttpUrlPuller mUrlPuller;
    private String mStreamId;
    private String mUserId;
    /**
     * The last URL given to downloadVideo, reused by retryDownload.
     */
    private String mDownloadUrl;
    private boolean mIsDestroy = false;
    /**
     * Set in startCheck so the message handler can log how long the TRTC message took to arrive.
     */
    private long mDownloadUrlMsgTime;
    private Context mContext;
    /**
     * Fallback run on the UI poster; the puller is created on first use and reused, and
     * checkRecordResult restarts its retry count for each stream.
     */
    private Runnable mCheckDownloadUrlTask = new Runnable() {
        @Override
        public void run() {
            if (mUrlPuller == null) {
                mUrlPuller = new CloudRenderHttpUrlPuller(CloudRenderDownloader.this);
            }
            mUrlPuller.checkRecordResult(mUserId,mStreamId);
            CloudRenderStat.statError(100, "0","");
        }
    };

    public CloudRenderDownloader(Context context, ICloudRenderStateListener renderStateListener) {
        mContext = context;
        mRenderStateListener = renderStateListener;
    }

    /**
     * mStreamId set here tags every listener callback and is what retryDownload compares against.
     */
    public void startCheck(String userId, String streamId) {
        mIsDestroy = false;
        mUserId = userId;
        mStreamId = streamId;
        //im下发下载url兜底
        UIPoster.postDelayed(mCheckDownloadUrlTask, 10 * 1000);

        mDownloadUrlMsgTime = SystemClock.elapsedRealtime();
    }

    public void retryDownload(String streamId) {
        mIsDestroy = false;
        // Retries only the stream whose URL was already received; a different id, or no URL yet,
        // only logs an error and does not call the listener.
        if (TextUtils.equals(streamId, mStreamId) && !TextUtils.isEmpty(mDownloadUrl)) {
            downloadVideo(mDownloadUrl);
        } else {
            Log.e(TAG, "retryDownload download error " + mDownloadUrl + ", mStreamId " + mStreamId +", input id = "+streamId);
        }
    }

    public void cancel () {
        UIPoster.removeCallbacks(mCheckDownloadUrlTask);
        if (mUrlPuller != null) {
            mUrlPuller.cancel();
        }
        if (mCurrentDownloadTask != null) {
            mCurrentDownloadTask.cancel();
        }
        // The current task object is kept after cancel; a later retry replaces it with a new one.
        mIsDestroy = true;
    }

    @Override
    public void onSuccess(String downloadUrl) {
        Log.i(TAG,"get download url = "+downloadUrl);
        if (mIsDestroy) {
            return;
        }
        // A done response without a URL still reaches downloadVideo, which then reports it as
        // error 2.
        downloadVideo(downloadUrl);
    }

    @Override
    public void onFail(Error error) {
        if (mIsDestroy) {
            return;
        }
        mRenderStateListener.onDownloadFinish(mStreamId, null, error);
    }

    @Override
    public void onRecvMessage(String topic, String message) {
        if (mIsDestroy) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            CloudRenderUrlResponseModel renderUrlResponseModel = JSON.parseObject(message,
                    CloudRenderUrlResponseModel.class);
            // A message that parses but has no download URL is ignored, and the fallback stays
            // scheduled.
            if (renderUrlResponseModel != null && !TextUtils.isEmpty(renderUrlResponseModel.downloadUrl)) {
                downloadVideo(renderUrlResponseModel.downloadUrl);

                //取消兜底逻辑
                UIPoster.removeCallbacks(mCheckDownloadUrlTask);
                // A poll already in flight is disposed too, so its result cannot start a second
                // download.
                if (mUrlPuller != null) {
                    mUrlPuller.cancel();
                }

                Log.i(TAG,"Receive download msg time = "+ (SystemClock.elapsedRealtime()-mDownloadUrlMsgTime));
            }
        }
        Log.i("Trtc message","onRecvMessage "+message);
    }

    private void downloadVideo(String downloadUrl) {
        // Only null is rejected here, and the failure is reported with an empty path rather than
        // null.
        if (downloadUrl == null) {
            Error error = new Error(2, "视频下载地址为空,请稍后重试");
            mRenderStateListener.onDownloadFinish(mStreamId, "", error);
            return;
        }
        this.mDownloadUrl = downloadUrl;
        // Each call creates a fresh task, and that task is the one cancel will stop.
        mCurrentDownloadTask = new CloudRenderDownloadTask(mStreamId, mRenderStateListener);
        mCurrentDownloadTask.start(mContext, downloadUrl);
    }
}
