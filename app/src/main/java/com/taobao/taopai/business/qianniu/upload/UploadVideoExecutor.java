/*
 * Runs one video upload through the uploader service and forwards its events to an
 * UploadObservables callback. execute stores the params and callback and builds a video task from
 * the local path and upload biz code. It then starts the task asynchronously, passing itself as
 * listener and a Handler on the main looper. On success the file id is parsed from the JSON biz
 * result and the URL is read from the task result; failure and cancellation both reach the
 * callback as onVideoError.
 */
package com.taobao.taopai.business.qianniu.upload;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.module.upload.UploadObservables;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.logging.Log;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.util.HashMap;
import java.util.concurrent.CancellationException;

public class UploadVideoExecutor implements ITaskListener {
    private static final String TAG = "Upload";

    private UploadParams mUploadParams;
    private UploadObservables.UploadCallback mListener;
    private String mUploadToken;
    private String mVideoUrl;
    private String mVideoFileId;

    static {
        Dog.watch(62, "com.taobao.android:uploader_export");
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * The listener methods below read these fields, so a second execute call overwrites the params
     * and callback that any callbacks still pending from the first upload will read.
     */
    public void execute(UploadParams uploadParams, UploadObservables.UploadCallback callback) {
        mUploadParams = uploadParams;
        mListener = callback;

        UploaderTask task = UploaderTask.newVideo()
                                        .setFilePath(mUploadParams.mLocalVideoPath)
                                        .setBizType(mUploadParams.mUploadVideoBizCode)
                                        .get();
        UploaderCreator.get().uploadAsync(task, this, new Handler(Looper.getMainLooper()));
    }

    /**
     * Start, wait, pause and resume events are ignored; only progress, success, failure and
     * cancellation reach the callback.
     */
    @Override
    public void onStart(IUploaderTask iUploaderTask) {

    }

    @Override
    public void onSuccess(IUploaderTask iUploaderTask, ITaskResult iTaskResult) {
        Log.v(TAG, "onUploadComplete:video " + mListener);


        // The biz result is parsed as a string map. If parsing yields null, mVideoFileId keeps its
        // previous value, which is null on a fresh instance.
        HashMap<String, String> result = JSONObject.parseObject(iTaskResult.getBizResult(),
                                                                new TypeReference<HashMap<String, String>>() {
                                                                });
        if (result != null) {
            mVideoFileId = result.get("mediaCloudFileId");
        }

        mVideoUrl = iTaskResult.getFileUrl();


        if (mListener == null) {
            return;
        }

        UploadResultModel resultModel = new UploadResultModel(mVideoFileId, mVideoUrl);
        resultModel.mItemId = mUploadParams.mItemId;
        resultModel.mCoverUrl = mUploadParams.mCoverUrl;
        resultModel.mTitle = mUploadParams.mTitle;

        if (mListener != null) {
            mListener.onVideoUploadCompleted(mVideoFileId, mVideoUrl);
        }
    }

    @Override
    public void onFailure(IUploaderTask iUploaderTask, TaskError taskError) {

        Log.v(TAG, "onUploadFailed:video " + mListener);

        if (mListener != null) {
            // The TaskError is wrapped in UploaderTaskException. Cancellation below reports
            // through the same onVideoError channel with a CancellationException instead.
            mListener.onVideoError(new UploaderTaskException(taskError));
        }

    }

    @Override
    public void onWait(IUploaderTask iUploaderTask) {

    }

    @Override
    public void onCancel(IUploaderTask iUploaderTask) {

        Log.v(TAG, "onUploadCancelled:video " + mListener);

        if (mListener != null) {
            mListener.onVideoError(new CancellationException());
        }

    }

    @Override
    public void onProgress(IUploaderTask iUploaderTask, int i) {
        Log.v(TAG, "onUploading:video " + mListener + ",pro=" + i);


        if (mListener != null) {
            mListener.onVideoProgress(i);
        }

    }

    @Override
    public void onPause(IUploaderTask iUploaderTask) {

    }

    @Override
    public void onResume(IUploaderTask iUploaderTask) {

    }
}
