package com.alibaba.wireless.update;

import android.os.AsyncTask;

import download.DownloadModel;

/**
 * Starts, pauses, resumes and stops a single current download, with queries for its size and task
 * state.
 */
public interface ControlDownloadInterface {
    DownloadModel getCurrDownloadModel();

    long getCurrSize();

    AsyncTask.Status getTaskState();

    boolean pauseDownload();

    boolean resumeDownload();

    boolean startDownload(DownloadModel downloadModel);

    boolean stopDownload();
}
