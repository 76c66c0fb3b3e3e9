// Stand-in for the downloader SDK class com.taobao.downloader.request.task.TaskParam: the request-level
// data a task manager gets with the tasks (id, options, listener).
package com.taobao.downloader.request.task;

import com.taobao.downloader.download.IListener;
import com.taobao.downloader.request.Param;

public class TaskParam {
    public int taskId;
    public Param userParam;
    public IListener listener;
}
