package com.alibaba.android.wing.download;

/**
 * DownloadService(下载服务)：提交任务、取消任务、生成任务ID
 */

public interface DownloadService {
    /**
     * Key under which this service is registered.
     */
    static final String API = "downloadService";

    /**
     * 根据任务ID取消下载
     *
     * @param taskId 下载任务ID
     */
    public boolean cancel(String taskId);

    /**
     * 手动提交下载任务
     *
     * @param task
     */
    public boolean submit(DownloadTask task);

    /**
     * 生成任务ID，该任务ID可以用来取消下载任务
     */
    public String generateTaskId();
}
