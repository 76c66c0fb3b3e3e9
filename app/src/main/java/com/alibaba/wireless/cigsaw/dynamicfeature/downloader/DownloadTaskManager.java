/*
 * Starts or cancels arrays of download tasks in array order, giving one shared listener to every
 * task it starts.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

/**
 * 统一并发管理控制
 */
public class DownloadTaskManager {
    /**
     * A null array or element throws NullPointerException. An empty array does nothing.
     */
    public static void enqueue(BaseDownloadItemTask[] baseDownloadItemTasks,DownloadItemListener downloadItemListener) {
        for (BaseDownloadItemTask task : baseDownloadItemTasks) {
            task.execute(downloadItemListener);
        }
    }

    /**
     * Same null and empty rules as enqueue.
     */
    public static void cancel(BaseDownloadItemTask[]baseDownloadItemTasks) {
        for (BaseDownloadItemTask baseDownloadItemTask : baseDownloadItemTasks) {
            baseDownloadItemTask.cancel();
        }
    }

    public static void setMaxParallelRunningCount(int maxParallelRunningCount) {
    }
}
