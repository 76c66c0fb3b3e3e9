package com.alibaba.wireless.cigsaw.dynamicfeature.downloader;

public interface BaseDownloadListener {
    /**
     * 下载任务开始
     */
    void onStart(BaseDownloadItemTask task);

    /**
     * 下载任务进度
     *
     * @param writedBytes 已经写入文件的字节数
     * @param totalBytes  下载请求总字节数
     */
    void onProgress(BaseDownloadItemTask task, long writedBytes, long
            totalBytes);

    /**
     * 下载任务完成后调用
     *
     * @param task       下载任务
     * @param completed  是否来自缓存
     * @param costMills  下载消耗时间(为本次下载消耗时间)
     * @param globalPath 文件路径
     */
    void onCompleted(BaseDownloadItemTask task, boolean completed,
                     long costMills, String globalPath);

    /**
     * 下载任务取消
     */
    void onCanceled(BaseDownloadItemTask task);

    /**
     * 下载任务暂停
     */
    void onPaused(BaseDownloadItemTask task, boolean completed);

    /**
     * 下载任务发生异常
     */
    void onError(BaseDownloadItemTask task, int errorCode, String errorMsg);
}
