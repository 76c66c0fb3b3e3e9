/*
 * Base download task holding its resources in items, with the status of each resource at the same
 * index in itemStatus. It also keeps an overall status that starts at WAITING, a task id and an
 * optional listener. Subclasses supply only the group id.
 */
package com.alibaba.android.wing.download;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务：包含多个下载资源及其各自的状态
 */

@SuppressWarnings("ALL")
public abstract class DownloadTask {

    public final List<DownloadItem> items = new ArrayList<>() ;
    /**
     * Kept the same length as items by addItem and addItems; adding to items directly breaks the
     * index pairing.
     */
    public final List<DownloadStatus> itemStatus = new ArrayList<>() ;
    public DownloadStatus taskStatus = DownloadStatus.WAITING ;
    public String taskId ;
    public DownloadTaskListener listener ;


    public DownloadTask(String taskId) {
        this.taskId = taskId;
    }

    public DownloadTask(String taskId, DownloadTaskListener listener) {
        this.taskId = taskId;
        this.listener = listener;
    }

    public void addItem(DownloadItem item){
        this.items.add(item) ;
        this.itemStatus.add(DownloadStatus.WAITING) ;
    }

    /**
     * 批量添加下载资源，每个资源的初始状态为 WAITING
     *
     * @param items
     */
    public void addItems(List<DownloadItem> items){
        for(DownloadItem item : items) {
            this.items.add(item) ;
            this.itemStatus.add(DownloadStatus.WAITING) ;
        }
    }

    /**
     * 返回该任务属于哪个组ID
     */
    public abstract String getGroupId() ;
}
