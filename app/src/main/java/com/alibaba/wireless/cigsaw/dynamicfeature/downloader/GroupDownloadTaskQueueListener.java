/*
 * Callbacks for a group download: one per finished task with its error and retry count, then one
 * at queue end.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface GroupDownloadTaskQueueListener {

    void taskEnd(@NonNull GroupDownloadContext tc, @NonNull BaseDownloadItemTask task, @Nullable Exception error, int retry);

    void queueEnd(@NonNull GroupDownloadContext queue);

}
