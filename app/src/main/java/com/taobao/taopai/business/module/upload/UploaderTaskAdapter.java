/*
 * Bridges one uploader-library task to RxJava. It turns the task's start, progress, pause and
 * resume events into integers on an optional Observer, and completes a SingleEmitter with the task
 * result or an error. The adapter is registered as the emitter's Cancellable, so disposing the
 * Single asks the manager to cancel the task asynchronously. Its own Disposable, handed to the
 * progress observer, only records a flag.
 */
package com.taobao.taopai.business.module.upload;

import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

import io.reactivex.Observer;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;

import java.util.concurrent.CancellationException;

/**
 * 上传 Task 到 RxJava 的适配器
 */
public class UploaderTaskAdapter implements ITaskListener, Cancellable, Disposable {

    private final IUploaderManager uploaderManager;

    private final UploaderTask task;

    private final SingleEmitter<ITaskResult> resultEmitter;

    private final Observer<Integer> progressObserver;

    /**
     * One of the TYPE_ constants. It is copied into each UploaderTaskException so callers can tell
     * a failed video upload from an image upload.
     */
    private final int fileType;

    protected boolean disposed;

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    public UploaderTaskAdapter(IUploaderManager manager, UploaderTask task,
                               SingleEmitter<ITaskResult> resultEmitter,
                               Observer<Integer> progressObserver, int fileType) {
        this.uploaderManager = manager;
        this.resultEmitter = resultEmitter;
        this.progressObserver = progressObserver;
        this.task = task;
        this.fileType = fileType;
        if (progressObserver != null) {
            // RxJava's Observer contract requires onSubscribe before any onNext, so this is called
            // before the task can report progress.
            progressObserver.onSubscribe(this);
        }
        resultEmitter.setCancellable(this);
    }

    @Override
    public void onStart(IUploaderTask uploaderTask) {
        if (progressObserver != null) {
            progressObserver.onNext(0);
        }
    }

    @Override
    public void onWait(IUploaderTask uploaderTask) {

    }

    @Override
    public void onResume(IUploaderTask uploaderTask) {
        if (progressObserver != null) {
            // -2 and -1 are the state codes that UploadCallback documents for waiting and paused,
            // sent through the same channel as percentages.
            progressObserver.onNext(-2);
        }
    }

    @Override
    public void onPause(IUploaderTask uploaderTask) {
        if (progressObserver != null) {
            progressObserver.onNext(-1);
        }
    }

    @Override
    public void onSuccess(IUploaderTask uploaderTask, ITaskResult iTaskResult) {
        if (progressObserver != null) {
            // The progress stream is completed only on success; failure and cancel end the result
            // Single but leave the progress observer open.
            progressObserver.onComplete();
        }

        // Skips emitting when the downstream has already disposed.
        if (!resultEmitter.isDisposed()) {
            resultEmitter.onSuccess(iTaskResult);
        }
    }

    @Override
    public void onFailure(IUploaderTask uploaderTask, TaskError taskError) {
        if (!resultEmitter.isDisposed()) {
            resultEmitter.onError(new UploaderTaskException(taskError, fileType));
        }
    }

    @Override
    public void onCancel(IUploaderTask uploaderTask) {
        if (!resultEmitter.isDisposed()) {
            // A cancelled task surfaces to subscribers as a CancellationException error.
            resultEmitter.onError(new CancellationException());
        }
    }

    @Override
    public void onProgress(IUploaderTask uploaderTask, int progress) {
        if (progressObserver != null) {
            progressObserver.onNext(progress);
        }
    }

    @Override
    public void cancel() {
        // Invoked by RxJava through setCancellable when the emitter's resource is disposed; the
        // manager cancels asynchronously.
        uploaderManager.cancelAsync(task);
    }

    @Override
    public void dispose() {
        // Only records the flag; it does not cancel the upload task.
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
