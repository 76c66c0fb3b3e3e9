/*
 * Runs the wrapped runnable while holding the lock of its download task; any Throwable it throws
 * is swallowed.
 */
package com.uc.webview.export.utility.download;

final class TaskSyncRunnable implements Runnable {

    final DownloadTask task;
    final Runnable runnable;

    TaskSyncRunnable(DownloadTask task, Runnable runnable) {
        this.task = task;
        this.runnable = runnable;
    }

    @Override public final void run() {
        try {
            // Other code that locks the same task object waits until the wrapped runnable returns.
            synchronized (task) {
                runnable.run();
            }
        } catch (Throwable e) {
            // errors of the wrapped runnable are ignored
        }
    }
}
