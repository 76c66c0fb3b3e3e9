/*
 * Listener whose completion handler records the finished file in the download cache before passing
 * the result to notifyCompleted, the hook subclasses override since onCompleted is final; the
 * other callbacks do nothing by default.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import logging.LogUtil2;

public class DefaultDownloadListener implements BaseDownloadListener {

    @Override
    public void onCanceled(BaseDownloadItemTask task) {
    }

    @Override
    public final void onPaused(BaseDownloadItemTask task, boolean completed) {

    }

    @Override
    public void onError(BaseDownloadItemTask task, int errorCode, String errorMsg) {
    }

    @Override
    public void onProgress(BaseDownloadItemTask task, long current, long total) {
    }

    @Override
    public void onStart(BaseDownloadItemTask task) {
    }

    @Override
    public final void onCompleted(final BaseDownloadItemTask task, final boolean fromCache, final long cost, final String fileName) {
        // put cache
        if (task != null) {
            // Runs on cache hits too, rewriting the entry to point at the copied target file.
            task.recordCache();
        }
        notifyCompleted(task, fromCache, cost, fileName);
        LogUtil2.log("appbundle",
                String.format("onCompleted %s fromCache %s elapsed %s cachePath %s", task, fromCache, cost, fileName));
    }

    public void notifyCompleted(final BaseDownloadItemTask task, final boolean fromCache, final long cost, final String fileName) {

    }
}
