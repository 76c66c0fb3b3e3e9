// Stand-in for the downloader SDK interface com.taobao.downloader.adpater.TaskManager: runs the tasks of
// download requests; the app may install its own in Configuration.taskManager.
package com.taobao.downloader.adpater;

import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;

import java.util.List;

public interface TaskManager {
    void addTask(List<SingleTask> tasks, TaskParam param);

    void modifyTask(int taskId, int modifyAction);

    void modifyTask(int taskId, ModifyParam modifyParam);
}
