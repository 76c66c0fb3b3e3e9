/*
 * Reacts to start, stop and cancel actions delivered through Observer.update, keeping one
 * downloader per start action in a synchronized map so that later stop or cancel actions can find
 * it. A start picks DMDownloader or DefaultDownloader by the task's download strategy, records it,
 * then runs the download on a worker through Utils.execute. Stop pauses and cancel cancels the
 * recorded downloader, then drops it from the map. A finished download removes its own entry
 * through DownloadListener, which also forwards progress and the result to the start action.
 */
package com.taobao.downloader.manager;

import com.taobao.downloader.download.DefaultDownloader;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.download.impl.DMDownloader;
import com.taobao.downloader.manager.task.Action;
import com.taobao.downloader.manager.task.SingleTask;
import com.taobao.downloader.util.Log;
import com.taobao.downloader.util.Utils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DownloadManager implements Observer {

    private final static String TAG = "DownloadManager";
    /**
     * Shared with every DownloadListener and touched from both the observer thread and worker
     * threads, hence synchronized; stop and cancel find an entry only when their action equals the
     * StartAction key under Action's equals and hashCode.
     */
    private Map<Action, IDownloader> downloaderMap = Collections.synchronizedMap(new HashMap<Action, IDownloader>());

    @Override
    public void update(Observable observable, Object data) {
        Log.debug(TAG, "on update " + data);
        // Actions of any other type are only logged and otherwise ignored.
        if (data instanceof Action.StartAction) {
            startDownload((Action.StartAction) data);
        } else if (data instanceof Action.StopAction) {
            stopDownload((Action.StopAction) data);
        } else if (data instanceof Action.CancelAction) {
            cancelDownload((Action.CancelAction) data);
        }
    }

    private void startDownload(final Action.StartAction startAction) {
        Log.debug(TAG, "start downloading " + startAction.task.item.url);
        IDownloader temp;
        // 下载策略为1时使用DMDownloader
        if (1 == startAction.task.param.downloadStrategy) {
            temp = new DMDownloader();
        } else {
            temp = new DefaultDownloader();
        }
        // Registered before the worker starts, so a stop or cancel that arrives while the download
        // runs can reach this downloader.
        downloaderMap.put(startAction, temp);
        final IDownloader downloader = temp;
        Utils.execute(new Runnable() {
            @Override
            public void run() {
                SingleTask task = startAction.task;
                // A task that has not succeeded gets its error fields cleared, so the failure
                // report after download reflects only this attempt.
                if (!task.success) {
                    task.errorCode = 0;
                    task.errorMsg = null;
                }
                File file = new File(task.storeDir);
                // Creates the store directory and any missing parents; the result of mkdirs is not
                // checked.
                if (!file.exists()) {
                    file.mkdirs();
                }
                downloader.download(task, new DownloadListener(startAction, downloaderMap));
                // Runs after download returns and reports whatever errorCode and errorMsg the task
                // holds at that point, only when the task did not succeed.
                if (!task.success) {
                    Utils.monitorFail("url", task.item.url, "" + task.errorCode, task.errorMsg);
                }
            }
        }, false);
    }

    private void stopDownload(Action.StopAction stopAction) {
        Log.debug(TAG, "stop downloading " + stopAction.task.item.url);
        IDownloader downloader = downloaderMap.get(stopAction);
        // Does nothing when no downloader is recorded, for example when the download already
        // finished and removed its own entry.
        if (downloader != null) {
            downloader.pause();
            downloaderMap.remove(stopAction);
        }
    }

    private void cancelDownload(Action.CancelAction stopAction) {
        Log.debug(TAG, "cancel downloading " + stopAction.task.item.url);
        IDownloader downloader = downloaderMap.get(stopAction);
        if (downloader != null) {
            downloader.cancel();
            downloaderMap.remove(stopAction);
        }
    }

    private static class DownloadListener implements IListener {

        private Action.StartAction downloadTask;
        private Map<Action, IDownloader> downloaderMap;

        public DownloadListener(Action.StartAction downloadTask,
                                Map<Action, IDownloader> downloaderMap) {
            this.downloadTask = downloadTask;
            this.downloaderMap = downloaderMap;
        }

        @Override
        public void onProgress(long offset) {
            downloadTask.onProgress(offset);
        }

        @Override
        public void onResult(com.taobao.downloader.request.task.SingleTask task) {
            Log.debug(TAG, "on result " + task);
            // The result reaches the start action before the map entry is dropped.
            downloadTask.onResult((SingleTask) task);
            downloaderMap.remove(downloadTask);
        }
    }
}
