/*
 * Uploads a batch of media items through the shared uploader manager and reports each item's
 * progress, result URL or failure to one IUploadListener. Each item is wrapped in a
 * CloudUploadTask and kept in a map by id, so cancelAll can cancel every task it started. The
 * helper is itself the listener for every task, and its Handler is bound to the main looper. A
 * wait or a pause is reported as a failure, and a wait also cancels the whole batch.
 */
package com.taobao.taopai.business.cloudcompositor.upload;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.business.cloudcompositor.CloudComposeMediaItem;
import com.taobao.tixel.logging.Log;
import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;
import com.uploader.export.UploaderCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云合成素材上传
 */
public class CloudComposeUploadHelper implements ITaskListener {

    private static final String TAG = "CCUpload";
    /**
     * Keyed by the task id, which upload sets to the item's hashCode, so two items with equal hash
     * codes share one entry and the later one replaces the earlier.
     */
    private final Map<Integer, CloudUploadTask> mTaskMap = new HashMap<>();
    private final IUploadListener mUploadListener;
    /**
     * Bound to the main looper and passed with every uploadAsync call.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CloudComposeUploadHelper(IUploadListener listener) {
        mUploadListener = listener;
    }


    public void upload(List<CloudComposeMediaItem> mediaItems) {
        IUploaderManager uploaderManager = UploaderCreator.get();
        for (CloudComposeMediaItem item : mediaItems) {
            CloudUploadTask task = new CloudUploadTask(item.hashCode(), item);
            mTaskMap.put(task.getId(), task);
            // A false return means the upload never started; the item is reported failed with an
            // empty error code and "upload start fail" as info, while its task stays in the map.
            if (!uploaderManager.uploadAsync(task, this, mHandler)) {
                mUploadListener.onUploadFail(item, "", "upload start fail");
            }
        }
    }

    public void cancelAll() {
        // Cancels through a fresh UploaderCreator.get() call for each task; clearing the map
        // afterwards makes a second cancelAll do nothing.
        for (CloudUploadTask task : mTaskMap.values()) {
            UploaderCreator.get().cancelAsync(task);
        }
        mTaskMap.clear();
    }


    @Override
    public void onWait(IUploaderTask task) {
        // Only the waiting task's item is reported, with code "upload_wait", and then every task
        // in the batch is cancelled and forgotten.
        mUploadListener.onUploadFail(((CloudUploadTask)task).getItem(), "upload_wait", "");
        cancelAll();
    }

    @Override
    public void onStart(IUploaderTask task) {

    }

    @Override
    public void onPause(IUploaderTask task) {
        // A pause is reported as a failure with code "upload_pause", but unlike onWait the other
        // tasks keep running.
        mUploadListener.onUploadFail(((CloudUploadTask)task).getItem(), "upload_pause", "");
    }

    @Override
    public void onResume(IUploaderTask task) {

    }

    @Override
    public void onCancel(IUploaderTask task) {

    }

    @Override
    public void onSuccess(IUploaderTask task, ITaskResult result) {
        if (task instanceof CloudUploadTask) {
            CloudUploadTask uploadTask = (CloudUploadTask) task;
            // The URL handed to the listener is the file URL from the uploader's result.
            mUploadListener.onUploadSuccess(uploadTask.getItem(), result.getFileUrl());
        }
    }

    @Override
    public void onFailure(IUploaderTask task, TaskError taskError) {
        Log.i(TAG, "upload fail " + taskError.code);
        if (task instanceof CloudUploadTask) {
            CloudUploadTask uploadTask = (CloudUploadTask)task;
            // Passes the uploader's error code and info unchanged, so the listener sees the same
            // code that was just logged.
            mUploadListener.onUploadFail(uploadTask.getItem(), taskError.code, taskError.info);
        }
    }

    @Override
    public void onProgress(IUploaderTask task, int i) {
        if (task instanceof CloudUploadTask) {
            CloudUploadTask uploadTask = (CloudUploadTask)task;
            // The progress integer from the uploader is forwarded as is.
            mUploadListener.onUploadProgress(uploadTask.getItem(), i);
        }
    }

    public interface IUploadListener {
        void onUploadSuccess(CloudComposeMediaItem item, String url);

        void onUploadProgress(CloudComposeMediaItem item, int progress);

        void onUploadFail(CloudComposeMediaItem item, String error, String info);
    }
}
