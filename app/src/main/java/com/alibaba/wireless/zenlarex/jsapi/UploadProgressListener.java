/*
 * Takes upload progress for a PhotoUploadTask and stores it in the status that AliAlbumHandler
 * keeps per view and file path. If the view has no status map, or the file has no entry, it sets
 * the current thread's interrupt flag instead.
 */
package com.alibaba.wireless.zenlarex.jsapi;

import app.misc2.LogUtil2;

import com.alibaba.wireless.zenlarex.forwing.jsapi.AlbumHandler;

import java.util.Map;

public final class UploadProgressListener implements AlbumHandler.ProgressListener {
    public final PhotoUploadTask task;

    public UploadProgressListener(PhotoUploadTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(int progress) {
        Map map = AliAlbumHandler.UPLOAD_STATUS_MAP.get(this.task.viewRef.get());
        if (map != null) {
            Object obj = map.get(this.task.filePath);
            AliAlbumHandler.UploadStatus status = (AliAlbumHandler.UploadStatus) obj;
            if (status != null) {
                // Progress only moves forward. A negative stored value, or one not below the new
                // report, is left unchanged, so repeated or smaller reports are ignored.
                if (status.getProgress() >= 0 && status.getProgress() < progress) {
                    status.setProgress(progress);
                    status.getProgress();
                    int i = LogUtil2.LOG_LEVEL;
                }
            } else {
                // A missing entry sets the interrupt flag on the calling thread, the same as a
                // missing map below.
                Thread.currentThread().interrupt();
            }
        } else {
            Thread.currentThread().interrupt();
            int i2 = LogUtil2.LOG_LEVEL;
        }
    }
}
