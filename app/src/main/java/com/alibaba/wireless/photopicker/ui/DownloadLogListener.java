/*
 * Batch-download listener that, only in debuggable builds, logs each task and item event with its
 * URL, saved path or error code under one tag. Whatever the build flag, finishing the task also
 * shows a download-finished toast. The preview screen creates it lazily and attaches the same
 * instance to every BatImgDownloadTask it starts.
 */
package com.alibaba.wireless.photopicker.ui;

import android.util.Log;

import com.alibaba.wireless.photopicker.util.BatImgDownloadTask;
import com.alibaba.wireless.util.ToastUtils;

import logging.GlobalFlags;

public final class DownloadLogListener implements BatImgDownloadTask.DownloadListener {

    DownloadLogListener() {
    }

    @Override
    public final void onTaskStart() {
        if (GlobalFlags.isDebuggable()) {
            Log.e("DWON", "onTaskStart");
        }
    }

    @Override
    public final void onTaskFinish() {
        if (GlobalFlags.isDebuggable()) {
            Log.e("DWON", "onTaskFinish");
        }
        // Runs outside the debug check, so the toast appears in release builds too.
        ToastUtils.showToastSafe(0, "下载完成", false);
    }

    @Override
    public final void onItemDownloadStart(String url) {
        if (GlobalFlags.isDebuggable()) {
            Log.e("DWON", "onItemDownloadStart");
        }
    }

    @Override
    public final void onItemDownloadSuccess(String url, String path) {
        if (GlobalFlags.isDebuggable()) {
            Log.e("DWON", "onItemDownloadSuccess " + url + ", path " + path);
        }
    }

    @Override
    public final void onItemDownloadFailed(String url, int errorCode) {
        if (GlobalFlags.isDebuggable()) {
            Log.e("DWON", "onItemDownloadFailed " + errorCode + ", " + url);
        }
    }
}
