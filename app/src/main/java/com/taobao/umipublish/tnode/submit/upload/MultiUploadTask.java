/*
 * Runs a batch of UploadTask uploads as one job and reports one overall outcome to an
 * IMultiTaskUploadListener. addTask wraps each task's own listener in a MultiTaskListener.
 * Per-task callbacks still reach the original listener, and the wrapper also tracks how many tasks
 * are still pending. start reports onStart with the task list and then starts every task. The
 * batch listener gets onSuccess when the pending count reaches zero, or onFail on the first
 * failure or cancel. Add tasks and call setTaskListener before start.
 */
package com.taobao.umipublish.tnode.submit.upload;

import com.uploader.export.ITaskListener;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiUploadTask {
    private IMultiTaskUploadListener mTaskListener;
    private List<UploadTask> mTasks = new ArrayList<>();
    /**
     * Pending-task count. It goes up once per addTask and down once per success, and batch success
     * fires only on the step from 1 to 0.
     */
    private AtomicInteger mTaskCount = new AtomicInteger();

    public void addTask(UploadTask task) {
        // The wrapper takes the task's current listener as its inner one, so set the task's own
        // listener before adding the task.
        task.setTaskListener(new MultiTaskListener(task.getTaskListener()));
        mTasks.add(task);
        mTaskCount.incrementAndGet();
    }

    public void start() {
        if (mTaskListener != null) {
            mTaskListener.onStart(mTasks);
        }
        // With no tasks there is nothing to wait for, so success is reported right after onStart.
        if (mTasks.isEmpty()) {
            if (mTaskListener != null) {
                mTaskListener.onSuccess();
            }
            return;
        }
        for (UploadTask task : mTasks) {
            task.start();
        }
    }

    public void setTaskListener(IMultiTaskUploadListener listener) {
        mTaskListener = listener;
    }

    public void cancelTasks() {
        for (UploadTask task : mTasks) {
            task.cancel();
        }
    }

    /**
     * Returns false for an empty batch, for any task whose file is absent, or when the check
     * throws, as new File does for a null path. Returns true only when every file exists.
     */
    public boolean isUploadFilesExist() {
       try {
           if (mTasks.isEmpty()) {
               return false;
           }
           for (UploadTask task : mTasks) {
               String filePath = task.getFilePath();
               File file = new File(filePath);
               if (!file.exists()) {
                   return false;
               }
           }
           return true;
       } catch (Exception e) {
       }
        return false;
    }

    private class MultiTaskListener extends TaskListenerWrapper {
        MultiTaskListener(ITaskListener listener) {
            setInnerTaskListener(listener);
        }

        @Override
        public void onSuccess(IUploaderTask task, ITaskResult result) {
            super.onSuccess(task, result);
            // Example: three tasks start the count at 3. Successes take it to 2, 1 and then 0, and
            // only the third success reports batch success.
            if (mTaskCount.decrementAndGet() == 0 && mTaskListener != null) {
                mTaskListener.onSuccess();
            }
        }

        @Override
        public void onFailure(IUploaderTask task, TaskError error) {
            super.onFailure(task, error);
            if (mTaskListener != null) {
                mTaskListener.onFail(task, error);
                // Clearing the listener makes this the only failure report. Later failures or
                // cancels from the other tasks, and any late success, then report nothing to the
                // batch listener.
                mTaskListener = null;
            }
            cancelTasks();
        }

        @Override
        public void onCancel(IUploaderTask task) {
            super.onCancel(task);
            if (mTaskListener != null) {
                mTaskListener.onFail(task, new CancelError());
                mTaskListener = null;
            }
        }
    }

    public interface IMultiTaskUploadListener {
        void onStart(List<UploadTask> tasks);
        void onSuccess();
        void onFail(IUploaderTask task, TaskError error);
    }

    /**
     * Lets an onFail receiver tell a cancel apart from a real upload error by its code and info.
     */
    public static class CancelError extends TaskError {
        public CancelError() {
            super();
            code = "-1";
            subcode = "-1";
            info = "cancel";
        }
    }
}
