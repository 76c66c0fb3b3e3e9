/*
 * Runs each submitted DownloadTask on its own BatchDownloadThread, kept in a Hashtable by task id
 * so cancel can find it. The thread reports back through batchDownloaded, which removes its entry.
 * Task ids join the current time in milliseconds with a process-wide counter.
 */
package com.alibaba.wireless.plugin.download;

import com.alibaba.android.wing.download.DownloadService;
import com.alibaba.android.wing.download.DownloadStatus;
import com.alibaba.android.wing.download.DownloadTask;

import java.util.Hashtable;
import java.util.Map;

public class WingDownloadService implements DownloadService, IBatchDownloadCallback {
    private Map<String, BatchDownloadThread> downloadThreads = new Hashtable<String, BatchDownloadThread>();

    @Override
    public boolean submit(DownloadTask downloadTask) {
        BatchDownloadThread batchDownloadThread = new BatchDownloadThread(this, downloadTask);
        // Stored before start so that a quick finish finds the entry to remove; a repeated task id
        // replaces the earlier thread's entry.
        downloadThreads.put(downloadTask.taskId, batchDownloadThread);
        batchDownloadThread.start();
        return true;
    }

    @Override
    public boolean cancel(String taskId) {
        BatchDownloadThread thread = downloadThreads.get(taskId);
        if (thread != null) {
            thread.setCancel(true);
            return true;
        } else {
            // False for an unknown id or for a task that has already finished and been removed.
            return false;
        }
    }

    private static volatile long counter = 0;

    @Override
    public String generateTaskId() {
        StringBuilder builder = new StringBuilder();
        builder.append(System.currentTimeMillis());
        long id;
        synchronized (WingDownloadService.class) {
            // Incremented under the class lock so ids made within the same millisecond still
            // differ, e.g. a suffix of _0 and then _1.
            id = counter++;
        }
        builder.append("_").append(id);
        return builder.toString();
    }

    @Override
    public void batchDownloaded(DownloadTask downloadTask, DownloadStatus downloadStatus) {
        downloadThreads.remove(downloadTask.taskId);
    }
}
