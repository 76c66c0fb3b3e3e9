/*
 * Static helpers that start or cancel each task in an array of download item tasks, one after
 * another in array order.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

public final class DownloadTaskUtils {
    public static void executeAll(final BaseDownloadItemTask[] subTasks, DefaultDownloadListener
            listener) {
        for (BaseDownloadItemTask task : subTasks) {
            // Every task gets the same listener instance.
            task.execute(listener);
        }
    }

    public static void cancelAll(BaseDownloadItemTask[] subTasks) {
        for (BaseDownloadItemTask task : subTasks) {
            task.cancel();
        }
    }
}
