/*
 * Reports an export's progress, the absolute output path on success, or an error message.
 */
package com.alibaba.wireless.video.tool.practice.business.marvel;

public interface IExportListener {
    void onProgress(float progress);

    void onSuccess(String outputAbsolutePath);

    void onError(String errMsg);
}
