/*
 * One download request: the items it asked for, the user's download settings, its id and listener,
 * and a status that DataSource.modifyTask sets and TaskRanker reads, where 1 leaves the request
 * out and 2 marks it cancelled.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.util.List;

public class TaskParam {
    /**
     * 原始输入的down list
     */
    public List<Item> inputItems;
    /**
     * 下载参数 user
     */
    public Param userParam;
    /**
     * 本次task 编号
     */
    public int taskId;
    /**
     * 下载结果通知监听器
     */
    public TaskListener listener;
    /**
     * 本次task 状态
     */
    public int status;

    public TaskParam() {
    }

    public String toString() {
        return "TaskParams{downloadParams=" + this.userParam + ", taskId=" + this.taskId + ", status=" + this.status + '}';
    }
}
