/*
 * Handles the result of uploading one snapshot file. Whether the upload succeeds or fails, the
 * listener logs the outcome, reports it through SnapshotUploadTracker, and then deletes the local
 * file at the path it was given at construction.
 */
package com.alibaba.wireless.zenlarex.oom;

import logging.AppLog;

import com.taobao.tao.log.upload.FileUploadListener;

import java.io.File;

public final class SnapshotUploadListener implements FileUploadListener {
    private static final String TAG = "V8OOMSnapshotProcessor";

    public final String filePath;
    public final SnapshotUploadTracker tracker;

    /**
     * name is the path of the local file that gets deleted; the file path passed to the callbacks
     * is only logged.
     */
    public SnapshotUploadListener(SnapshotUploadTracker tracker, String name) {
        this.tracker = tracker;
        this.filePath = name;
    }

    @Override
    public void onSucessed(String s, String s1) {
        AppLog.logInfo(TAG, "upload success, file path: " + s + ", urlLocation: " + s1);
        // On success the error code and message are null, so the tracked event carries only
        // success=true.
        SnapshotUploadTracker.reportUpload(tracker, true, null, null);

        // 上传成功后，删除文件
        final File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void onError(String s, String s1, String s2) {
        AppLog.errorText(TAG, "upload failed, file path: " + s + ", errCode: " + s1 + ", errMsg: " + s2);
        SnapshotUploadTracker.reportUpload(tracker, false, s1, s2);

        // 文件上传出错，删除文件
        final File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
