/*
 * Receives batch results in download order and percentage progress; on failure the failed item may
 * be null.
 */
package com.taobao.taopai.business.cloudcompositor;

import java.util.List;

public interface ICloudComposeListener {

    void onFail(List<CloudComposeResponse> success /*已下载成功的文件*/,
                CloudComposeMediaItem fail /*失败任务*/,
                CloudComposeError error);

    void onSuccess(List<CloudComposeResponse> results/*每个任务的结果*/);

    void onProgress(int progress);
}
