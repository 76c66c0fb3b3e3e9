package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import android.os.SystemClock;

import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.cigsaw.dynamicfeature.log.DFLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The download tasks of each session, run in parallel: made from the session's download params,
 * started together, suspended or deleted together. Progress reaches the session's listener at most
 * once per the configured interval; the queue listener hears of each task's end and of the end of
 * the whole queue.
 */
public final class GroupDownloadContext {

    private static final String TAG = "appbundle.download";

    private final int minIntervalMillisCallbackProcess;
    private final GroupDownloadTaskQueueListener listener;
    private final Map<Integer, List<BaseDownloadItemTask>> sessionTasks = new ConcurrentHashMap<>();
    private final AtomicInteger runningCount = new AtomicInteger(0);

    private GroupDownloadContext(int minIntervalMillisCallbackProcess, GroupDownloadTaskQueueListener listener) {
        this.minIntervalMillisCallbackProcess = minIntervalMillisCallbackProcess;
        this.listener = listener;
    }

    /** A copy of each session's task list. */
    public Map<Integer, List<BaseDownloadItemTask>> getTasksMapDeepClone() {
        Map<Integer, List<BaseDownloadItemTask>> clone = new ConcurrentHashMap<>();
        for (Map.Entry<Integer, List<BaseDownloadItemTask>> entry : sessionTasks.entrySet()) {
            clone.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return clone;
    }

    public int runningParallelCount() {
        return runningCount.get();
    }

    public void startParallelQueueDownload(int sessionId, List<DownloadParams> items, int highPriority,
                                           final DownloadItemListener itemListener) {
        AppBundleDownloader downloader = AppBundleDownloader.getInstance(CigsawInstaller.INSTANCE.getApplication());
        List<BaseDownloadItemTask> tasks = new ArrayList<>(items.size());
        for (DownloadParams item : items) {
            BaseDownloadItemTask task = downloader.createTask(
                    new FileDownloadInfo(item.getFileDir(), item.getFileName(), item.getUrl(), item.getFileMD5()));
            task.setPriority(highPriority);
            tasks.add(task);
        }
        sessionTasks.put(sessionId, tasks);
        runningCount.addAndGet(tasks.size());
        for (BaseDownloadItemTask task : tasks) {
            task.execute(new TaskListener(itemListener));
        }
    }

    /** Cancels the session's tasks that still run and forgets them. */
    public void suspendQueueDownload(int sessionId, OnBunchCancelListener cancelListener) {
        List<BaseDownloadItemTask> tasks = sessionTasks.remove(sessionId);
        try {
            if (tasks != null) {
                for (BaseDownloadItemTask task : tasks) {
                    task.cancel();
                }
            }
        } catch (RuntimeException e) {
            DFLog.e(TAG, "suspend session " + sessionId + " failed: " + e);
            if (cancelListener != null) {
                cancelListener.onFailure();
            }
            return;
        }
        if (cancelListener != null) {
            cancelListener.onSuccess();
        }
    }

    /** Cancels the session's tasks, forgets them and deletes their files. */
    public void deleteQueueDownload(int sessionId, OnBunchCancelListener cancelListener) {
        List<BaseDownloadItemTask> tasks = sessionTasks.remove(sessionId);
        boolean deleted = true;
        if (tasks != null) {
            for (BaseDownloadItemTask task : tasks) {
                task.cancel();
                File file = new File(task.getParentFile(), task.getFilename());
                if (file.exists() && !file.delete()) {
                    deleted = false;
                }
            }
        }
        if (cancelListener != null) {
            if (deleted) {
                cancelListener.onSuccess();
            } else {
                cancelListener.onFailure();
            }
        }
    }

    private void onTaskEnd(BaseDownloadItemTask task, Exception error) {
        if (listener != null) {
            listener.taskEnd(this, task, error, 0);
        }
        if (runningCount.decrementAndGet() <= 0) {
            runningCount.set(0);
            if (listener != null) {
                listener.queueEnd(this);
            }
        }
    }

    /** Passes a task's events to the session's listener and tells the queue when the task ends. */
    private final class TaskListener implements BaseDownloadListener {
        private final DownloadItemListener itemListener;
        private long lastProgressTime;

        TaskListener(DownloadItemListener itemListener) {
            this.itemListener = itemListener;
        }

        @Override
        public void onStart(BaseDownloadItemTask task) {
            itemListener.onStart(task);
        }

        @Override
        public void onProgress(BaseDownloadItemTask task, long writedBytes, long totalBytes) {
            long now = SystemClock.uptimeMillis();
            if (writedBytes < totalBytes && now - lastProgressTime < minIntervalMillisCallbackProcess) {
                return;
            }
            lastProgressTime = now;
            itemListener.onProgress(task, writedBytes, totalBytes);
        }

        @Override
        public void onCompleted(BaseDownloadItemTask task, boolean completed, long costMills, String globalPath) {
            itemListener.onCompleted(task, completed, costMills, globalPath);
            onTaskEnd(task, null);
        }

        @Override
        public void onCanceled(BaseDownloadItemTask task) {
            itemListener.onCanceled(task);
            onTaskEnd(task, null);
        }

        @Override
        public void onPaused(BaseDownloadItemTask task, boolean completed) {
            itemListener.onPaused(task, completed);
        }

        @Override
        public void onError(BaseDownloadItemTask task, int errorCode, String errorMsg) {
            itemListener.onError(task, errorCode, errorMsg);
            onTaskEnd(task, new Exception("download error " + errorCode + ": " + errorMsg));
        }
    }

    /** Settings of a queue: the least time between two progress callbacks of a task. */
    public static final class QueueSet {
        private int minIntervalMillisCallbackProcess;

        public QueueSet setMinIntervalMillisCallbackProcess(int millis) {
            this.minIntervalMillisCallbackProcess = millis;
            return this;
        }

        public Builder commit() {
            return new Builder(this);
        }
    }

    public static final class Builder {
        private final QueueSet set;
        private GroupDownloadTaskQueueListener listener;

        Builder(QueueSet set) {
            this.set = set;
        }

        public Builder setListener(GroupDownloadTaskQueueListener listener) {
            this.listener = listener;
            return this;
        }

        public GroupDownloadContext build() {
            return new GroupDownloadContext(set.minIntervalMillisCallbackProcess, listener);
        }
    }
}
