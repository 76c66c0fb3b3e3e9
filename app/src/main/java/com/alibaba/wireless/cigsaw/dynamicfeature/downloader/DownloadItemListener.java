/*
 * Receives download-task events and dispatches them to overridable hooks. Only the completion
 * callback is final and does work itself: it has the task record its cache, passes the result to
 * completed, then logs it. The other callbacks are empty, so a subclass overrides only the events
 * it needs.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import com.alibaba.wireless.cigsaw.dynamicfeature.log.DFLog;

/**
 * 下载监听事件:观察者模式
 * 集中对事件的回调通知
 */
public class DownloadItemListener implements BaseDownloadListener {
    /**
     * recordCache runs before completed, so the hook is reached after recording. A null task skips
     * recording but is still passed to completed and logged.
     */
    public final void onCompleted(BaseDownloadItemTask baseDownloadItemTask, boolean fromCache, long elapsed, String cachePath) {
        if (baseDownloadItemTask != null) {
            baseDownloadItemTask.recordCache();
        }
        completed(baseDownloadItemTask, fromCache, elapsed, cachePath);
        DFLog.e("appbundle", String.format("onCompleted %s fromCache %s elapsed %s cachePath %s", new Object[]{baseDownloadItemTask, Boolean.valueOf(fromCache), Long.valueOf(elapsed), cachePath}));
    }

    /**
     * Override this rather than onCompleted, which is final.
     */
    public void completed(BaseDownloadItemTask baseDownloadItemTask, boolean fromCache, long elapsed, String cachePath) {
    }

    public void onCanceled(BaseDownloadItemTask baseDownloadItemTask) {
    }

    public void onError(BaseDownloadItemTask baseDownloadItemTask, int code, String msg) {
    }

    public void onPaused(BaseDownloadItemTask baseDownloadItemTask, boolean isNetworkLimit) {
    }

    public void onProgress(BaseDownloadItemTask baseDownloadItemTask, long finished, long total) {
    }

    public void onStart(BaseDownloadItemTask baseDownloadItemTask) {
    }
}
