/*
 * Contract for driving a single UpdateModel download: start, pause, resume, stop, and query its
 * model, size and AsyncTask state.
 */
package com.alibaba.wireless.update;

import android.os.AsyncTask;

import com.alibaba.wireless.v5.update.model.UpdateModel;

public interface ControlDownloadInterface {
    UpdateModel getCurrDownloadModel();

    long getCurrSize();

    AsyncTask.Status getTaskState();

    boolean pauseDownload();

    boolean resumeDownload();

    boolean startDownload(UpdateModel downloadModel);

    boolean stopDownload();
}
