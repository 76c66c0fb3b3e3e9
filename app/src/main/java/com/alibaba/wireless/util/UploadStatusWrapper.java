/*
 * Shares one UploadStatus between an upload task and the code that controls it; volatile makes a
 * status change from another thread visible at the task's next poll.
 */
package com.alibaba.wireless.util;

public class UploadStatusWrapper {
    private volatile UploadStatus mUploadStatus;

    public UploadStatusWrapper(UploadStatus status) {
        mUploadStatus = status;
    }

    public UploadStatus getUploadStatus() {
        return mUploadStatus;
    }

    public void setUploadStatus(UploadStatus uploadStatus) {
        mUploadStatus = uploadStatus;
    }
}
