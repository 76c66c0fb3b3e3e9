package com.alibaba.android.wing.download;

/**
 * 下载任务回调
 *
 * <p>
 * <ul>
 * <li>onStart(任务), 任务开始的回调方法 </li>
 * <li>onItemProgress(单资源,总大小,已下载), 单资源下载进度回调方法 </li>
 * <li>onItemStatusChange(单资源,原状态,目标状态), 单资源状态改变回调方法 </li>
 * <li>onItemStart(单资源), 单资源开始回调方法</li> <li>onComplete(任务),
 * 任务下载完成(结束)回调方法</li> <li>onCancel(任务), 任务取消时的回调方法</li>
 * </ul>
 */

public interface DownloadTaskListener<T extends DownloadTask> {

    /**
     * 任务开始前的回调通知
     *
     * @param task
     */
    public boolean onStart(T task);

    /**
     * 每个子任务(每个资源下载任务)开始回调
     *
     * @param item
     */
    public boolean onItemStart(DownloadItem item);

    /**
     * 子任务(每个资源下载任务)执行状态发生改变回调
     *
     * @param previousStatus
     * @param currentStatus
     */
    public boolean onItemStatusChange(DownloadItem item, DownloadStatus previousStatus, DownloadStatus currentStatus);

    /**
     * 每个子任务(每个资源下载任务)的下载进度
     *
     * @param totalSize
     * @param downloadSize
     */
    public boolean onItemProgress(DownloadItem item, int totalSize, int downloadSize);

    /**
     * 整个下载任务结束时的回调
     *
     * @param task
     */
    public void onComplete(T task);

    /**
     * 任务取消时的回调
     *
     * @param task
     */
    public void onCancel(T task);
}
