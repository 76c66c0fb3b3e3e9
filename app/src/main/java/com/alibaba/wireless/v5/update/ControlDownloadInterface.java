/*
 * Declares control of an UpdateModel download: start, stop, pause and resume each return a
 * boolean, plus queries for current size, AsyncTask status and model.
 */
package com.alibaba.wireless.v5.update;

import android.os.AsyncTask;

import com.alibaba.wireless.v5.update.model.UpdateModel;

public interface ControlDownloadInterface {

    boolean startDownload(UpdateModel model);

    boolean stopDownload();

    boolean pauseDownload();

    boolean resumeDownload();

    long getCurrSize();

    AsyncTask.Status getTaskState();

    UpdateModel getCurrDownloadModel();
}
