/*
 * Forwards every ITaskListener callback to an inner listener. A subclass can override a callback,
 * call super to pass it on, and add its own handling after it. When no inner listener is set, each
 * callback is dropped without effect.
 */
package com.taobao.umipublish.tnode.submit.upload;

import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

public class TaskListenerWrapper implements ITaskListener {
    /**
     * Optional delegate. It may be null, which every callback checks before forwarding.
     */
    private ITaskListener mInnerTaskListener;

    /**
     * May be replaced at any time, and callbacks that arrive after the change go to the new
     * listener.
     */
    public void setInnerTaskListener(ITaskListener listener) {
        mInnerTaskListener = listener;
    }

    @Override
    public void onWait(IUploaderTask task) {
        if (mInnerTaskListener != null) {
            mInnerTaskListener.onWait(task);
        }
    }

    @Override
    public void onStart(IUploaderTask task) {
        if (mInnerTaskListener != null) {
            mInnerTaskListener.onStart(task);
        }

    }

    @Override
    public void onResume(IUploaderTask task) {
        if (mInnerTaskListener != null) {
            mInnerTaskListener.onResume(task);
        }
    }

    @Override
    public void onPause(IUploaderTask task) {
        if (mInnerTaskListener != null) {
            mInnerTaskListener.onPause(task);
        }
    }

    @Override
    public void onSuccess(IUploaderTask task, ITaskResult result) {
        if (mInnerTaskListener != null) {
            mInnerTaskListener.onSuccess(task, result);
        }
    }

    @Override
    public void onFailure(IUploaderTask task, TaskError error) {
        if (mInnerTaskListener != null) {
            mInnerTaskListener.onFailure(task, error);
        }
    }

    @Override
    public void onCancel(IUploaderTask task) {
        if (mInnerTaskListener != null) {
            mInnerTaskListener.onCancel(task);
        }
    }

    /**
     * Progress values pass through unchanged, with no range check here.
     */
    @Override
    public void onProgress(IUploaderTask task, int progress) {
        if (mInnerTaskListener != null) {
            mInnerTaskListener.onProgress(task, progress);
        }
    }
}
