/*
 * States shared through UploadStatusWrapper; the upload tasks act on UNSTARTED, PAUSED and
 * STARTED.
 */
package com.alibaba.wireless.util;

public enum UploadStatus {
    UNSTARTED,
    STARTED,
    PAUSED,
    FINISHED;
}
