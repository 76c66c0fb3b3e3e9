/*
 * Callbacks an upload reports to: start, integer progress, result URL, error text, cancellation.
 */
package com.alibaba.wireless.fileuploader;

public interface FileUploadListener {
    void onStart();

    void onProgress(int i);

    // 上传成功的回调，成功时返回url
    void onSucceed(String fileUrl);

    // 失败回调，返回失败信息
    void onFailed(String error);

    void onCanceled();
}
