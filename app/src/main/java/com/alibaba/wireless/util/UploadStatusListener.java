/*
 * NewUploadTask and UploadTask call every method here except onPause.
 */
package com.alibaba.wireless.util;

public interface UploadStatusListener {
    public void onStart();
    public void onProgress(int progress);
    public void onFinish(String uploadId);
    public void onPause();
    public void onError(int errorCode);
}
