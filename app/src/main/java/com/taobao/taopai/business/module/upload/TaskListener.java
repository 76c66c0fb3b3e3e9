package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.business.share.model.ShareVideoInfo;

/**
 * 上传任务的监听，TaskManager 向每个监听分发任务的进度、出错、移除、完成和任务数变化
 */
public interface TaskListener {

    void onTaskCountChanged(int count);

    void onProgress(ShareVideoInfo video, int progress);

    void onError(ShareVideoInfo video, Throwable throwable);

    void onTaskRemove(ShareVideoInfo video);

    void onTaskCompleted(ShareVideoInfo video);
}
