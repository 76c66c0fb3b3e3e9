// Stand-in for the network SDK class com.taobao.downloader.manager.task.SingleTaskContext: a download task paired with the request that asked for it.
// It lies in src/main/java because it names the tree's TaskParam.
package com.taobao.downloader.manager.task;

public class SingleTaskContext {
    public SingleTask task;
    public TaskParam taskParam;

    public SingleTaskContext(SingleTask task, TaskParam taskParam) {
        this.task = task;
        this.taskParam = taskParam;
    }
}
