package com.alibaba.wireless.cigsaw.core.splitdownload;

/**
 * Progress of one download session.
 */
public interface DownloadCallback {
    void onStart();

    void onProgress(long currentLength);

    void onCompleted();

    void onError(int errorCode);

    void onCanceled();
}
