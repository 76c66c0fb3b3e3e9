/*
 * Runs a batch of media items through cloud composition. Each item goes from upload to a compose
 * request to a download, with each stage's listener callback chaining into the next. Every
 * callback is posted to a main-looper handler, so shared lists, progress and timing are changed on
 * the main thread. The batch succeeds when downloads equal requested tasks. Any stage failure, the
 * timeout or cancel calls clear, which empties state, removes the timeout and cancels all three
 * stages. Cached results on disk can finish a batch before any upload starts.
 */
package com.taobao.taopai.business.cloudcompositor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.cloudcompositor.download.CloudComposeDownloader;
import com.taobao.taopai.business.cloudcompositor.download.ICloudComposeDownloadListener;
import com.taobao.taopai.business.cloudcompositor.request.CloudComposeRequester;
import com.taobao.taopai.business.cloudcompositor.request.ICloudComposeRequestListener;
import com.taobao.taopai.business.cloudcompositor.upload.CloudComposeUploadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 云合成器
 */
public class CloudCompositor implements ICloudCompose,
        CloudComposeUploadHelper.IUploadListener,
        ICloudComposeRequestListener,
        ICloudComposeDownloadListener {

    private static final String TAG = "CloudCompositor";
    public static final String VIDEO_SUFFIX = ".mp4";
    private static final int PROGRESS_UPLOAD = 20;
    private static final int PROGRESS_CHECK = 70;

    private String mBizLine;
    private int mTaskCount;
    private long mStartTime;
    private long mAlgoStartTime;
    private long mAlgoCostTime;
    private Context mContext;
    private final Handler mUiHandler;
    private ICloudComposeListener mCompositorListener;
    private final CloudComposeUploadHelper mUploadHelper;
    private final CloudComposeRequester mCompositorRequester;
    private final CloudComposeDownloader mCompositorDownloader;
    private final List<CloudComposeMediaItem> mRequestingTasks = new ArrayList<>();
    private final List<CloudComposeResponse> mSuccessTasks = new ArrayList<>();
    /**
     * On timeout, the listener gets the results downloaded so far and a null failed item.
     */
    private final Runnable mTimeOutRunnable = () -> {
        mCompositorListener.onFail(new ArrayList<>(mSuccessTasks), null, new CloudComposeError("timeout", "time_out", mContext
                .getResources()
                .getString(R.string.taopai_cloud_compose_error)));
        clear();
    };

    public CloudCompositor(Context context) {
        mContext = context;
        mUiHandler = new Handler(Looper.getMainLooper());
        mUploadHelper = new CloudComposeUploadHelper(this);
        mCompositorRequester = new CloudComposeRequester(this, mUiHandler);
        mCompositorDownloader = new CloudComposeDownloader(this);
    }

    /**
     * A timeOut of 0 is accepted; the listener and business line are already stored before this
     * throws.
     */
    private void checkParams(String bizLine, List<CloudComposeMediaItem> tasks, long timeOut, ICloudComposeListener listener) {
        if (TextUtils.isEmpty(bizLine) || tasks == null || tasks.isEmpty() || timeOut < 0 || listener == null) {
            throw new IllegalArgumentException("params is null, please check");
        }
    }

    /**
     * @param bizLine       业务线
     * @param tasks        合成参数列表
     * @param timeOut       超时设置
     * @param listener      合成相关回调
     */
    @Override
    public void start(String bizLine, List<CloudComposeMediaItem> tasks, long timeOut, ICloudComposeListener listener) {
        //check参数
        mCompositorListener = listener;
        this.mBizLine = bizLine;
        checkParams(bizLine, tasks, timeOut, listener);

        String compositorId = CloudComposeHelper.getCompositorId(bizLine, tasks);
        mSuccessTasks.clear();
        for (CloudComposeMediaItem item : tasks) {
            item.setBizLine(bizLine);
            item.setTaskId(compositorId);
            // The file name is the item hash, so equal items from any earlier batch reuse the same
            // cached result.
            String savePath = CloudComposeHelper.getFileCachePath(mContext) + item.hashCode() + VIDEO_SUFFIX;

            if (new File(savePath).exists()) {
                mSuccessTasks.add(new CloudComposeResponse(item, savePath));
            }

            // Success here is reported only once every item has a cached file, and no timeout or
            // stats are started. For example, 3 items with 2 cached files fall through.
            if (mSuccessTasks.size() == tasks.size()) {
                mCompositorListener.onSuccess(new ArrayList<>(mSuccessTasks));
                return;
            }

        }

        //设置超时
        mTaskCount = tasks.size();
        // Partial cache hits are dropped, and every task is uploaded again.
        mSuccessTasks.clear();
        mRequestingTasks.clear();
        mRequestingTasks.addAll(tasks);
        mUploadHelper.upload(tasks);
        // The timeout is posted after uploads start and is removed by clear.
        mUiHandler.postDelayed(mTimeOutRunnable, timeOut);
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void cancel() {
        clear();
    }

    /**
     * -----------------------------------Upload---------------------------------
     */

    @Override
    public void onUploadSuccess(CloudComposeMediaItem mediaItem, String url) {
        mUiHandler.post(() -> {
            mCompositorListener.onProgress(getProgress());
            mCompositorRequester.submitAsyncCall(mediaItem, url);
            // One shared field, so with several items it holds the last upload's start time.
            mAlgoStartTime = System.currentTimeMillis();
        });
    }

    @Override
    public void onUploadFail(CloudComposeMediaItem mediaItem, String errorCode, String errorMessage) {
        mUiHandler.post(() -> {
            mCompositorListener.onFail(new ArrayList<>(mSuccessTasks), mediaItem, new CloudComposeError("upload", errorCode, mContext
                    .getResources()
                    .getString(R.string.taopai_cloud_compose_error)));
            clear();
        });
    }

    @Override
    public void onUploadProgress(CloudComposeMediaItem mediaItem, int progress) {
        mUiHandler.post(() -> {
            // Integer math caps the upload share at 20/taskCount per item. For example, 2 tasks at
            // 50% give 20*50/200 = 5.
            mediaItem.setProgress(PROGRESS_UPLOAD * progress / (mTaskCount * 100));
            mCompositorListener.onProgress(getProgress());
        });
    }

    /**
     * -----------------------------------Request---------------------------------
     */

    @Override
    public void onRequestComposeSuccess(CloudComposeMediaItem mediaItem, String result) {
        mUiHandler.post(() -> {
            // Completing compose sets the item to 70/taskCount. For example, 2 tasks give 35 each.
            mediaItem.setProgress(PROGRESS_CHECK / mTaskCount);
            mCompositorListener.onProgress(getProgress());
            // A full http result is used as-is; otherwise a URL is built from the remote rule. The
            // raw result is also handed to the downloader.
            String downloadUrl = CloudComposeHelper.appendDownloadUrl(mBizLine, result);
            mCompositorDownloader.startDownload(mContext, mediaItem, result, downloadUrl);
            mAlgoCostTime = System.currentTimeMillis() - mAlgoStartTime;
        });
    }

    @Override
    public void onRequestComposeProgress(CloudComposeMediaItem mediaItem, int progress) {
        mUiHandler.post(() -> {
            // The request's own progress is added to the upload share. For example, 2 tasks with
            // progress 10 give 10+10=20.
            mediaItem.setProgress(PROGRESS_UPLOAD / mTaskCount + progress);
            mCompositorListener.onProgress(getProgress());
        });
    }

    @Override
    public void onRequestComposeFail(CloudComposeMediaItem mediaItem, String errorType, String errorCode, String errorMessage) {
        // Like the other failures, this one calls clear(), which also cancels the timeout.
        mUiHandler.post(() -> {
            String msg = mContext.getResources().getString(R.string.taopai_cloud_compose_error);
            // The no-face code gets its own user message; every other code uses the generic one.
            if (TextUtils.equals(errorCode, ICloudComposeErrorCode.CODE_CHECK_NO_FACE)) {
                msg = mContext.getResources().getString(R.string.taopai_cloud_compose_face_error);
            }
            mCompositorListener.onFail(new ArrayList<>(mSuccessTasks), mediaItem, new CloudComposeError(errorType, errorCode, msg));
            clear();
        });
    }

    /**
     * -----------------------------------Download---------------------------------
     */

    @Override
    public void onDownloadSuccess(CloudComposeMediaItem mediaItem, String filePath) {
        mUiHandler.post(() -> {
            mSuccessTasks.add(new CloudComposeResponse(mediaItem, filePath));
            // Success fires only when every requested item is downloaded; the stats then use the
            // last item's params.
            if (mRequestingTasks.size() == mSuccessTasks.size()) {
                mCompositorListener.onSuccess(new ArrayList<>(mSuccessTasks));
                long totalTime = System.currentTimeMillis() - mStartTime;
                CloudComposeStat.statSuccess(mBizLine, mediaItem.getAlgorithmParams(), totalTime, mAlgoCostTime);
                clear();
            }
        });
    }

    @Override
    public void onDownloadProgress(CloudComposeMediaItem mediaItem, int progress) {
        mUiHandler.post(() -> {
            // progress / mTaskCount is integer division before scaling. For example, 2 tasks at
            // 50% give 35 + (int)(25*0.3) = 42.
            mediaItem.setProgress((PROGRESS_CHECK / mTaskCount) + (int) (progress / mTaskCount * 0.3f));
            mCompositorListener.onProgress(getProgress());
        });
    }

    @Override
    public void onDownloadFail(CloudComposeMediaItem mediaItem, String errorCode, String errorMessage) {
        mUiHandler.post(() -> {
            CloudComposeError error = new CloudComposeError("download", errorCode, mContext
                    .getResources()
                    .getString(R.string.taopai_cloud_compose_error));
            mCompositorListener.onFail(new ArrayList<>(mSuccessTasks),
                    mediaItem, error);
            // The listener got a copy before clear, so emptying the list does not affect it;
            // failure stats are sent only here, for download failures.
            clear();
            long totalTime = System.currentTimeMillis() - mStartTime;
            CloudComposeStat.statFail(mBizLine, mediaItem != null ? mediaItem.getAlgorithmParams() : "", totalTime, mAlgoCostTime, error);
        });
    }


    /**
     * -----------------------------------Utils---------------------------------
     */

    private int getProgress() {
        if (mSuccessTasks.size() == mTaskCount) {
            return 100;
        }
        int progress = 0;

        for (CloudComposeMediaItem mediaItem : mRequestingTasks) {
            progress += mediaItem.getProgress();
        }

        return progress;
    }

    /**
     * 清理
     */
    private void clear() {
        // mTaskCount, the listener and timing fields are not reset; start sets them again.
        mRequestingTasks.clear();
        mSuccessTasks.clear();
        mUiHandler.removeCallbacks(mTimeOutRunnable);
        mUploadHelper.cancelAll();
        mCompositorRequester.clearAll();
        mCompositorDownloader.clearAll();
    }
}
