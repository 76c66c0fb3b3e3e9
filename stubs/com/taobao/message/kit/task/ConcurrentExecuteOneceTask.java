// Stand-in for the message SDK class com.taobao.message.kit.task.ConcurrentExecuteOneceTask (outside code, not in the tree):
// a task that runs once for all who ask for it at the same time: tasks with the same key that come while one runs
// add their callbacks to it (ConcurrentExecuteOneceTaskManager), and its one result or error goes to every callback.
package com.taobao.message.kit.task;

import com.taobao.message.kit.callback.CallBack2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ConcurrentExecuteOneceTask {
    protected final List<CallBack2> mCallBacks = new CopyOnWriteArrayList<>();
    private final String taskKey;
    private final String taskType;
    private final String cacheKey;

    public ConcurrentExecuteOneceTask(String taskKey, String taskType, String cacheKey) {
        this.taskKey = taskKey;
        this.taskType = taskType;
        this.cacheKey = cacheKey;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public abstract void excute();

    /** The value the results stand for: the first of them. */
    public Object getCacheObject(Object... args) {
        return args == null || args.length == 0 ? null : args[0];
    }

    public void onSuccess(Object... results) {
        ConcurrentExecuteOneceTaskManager.getInstance().finish(this);
        for (CallBack2 callBack : mCallBacks) {
            callBack.onSuccess(results);
        }
    }

    public void onError(int code, String info) {
        ConcurrentExecuteOneceTaskManager.getInstance().finish(this);
        for (CallBack2 callBack : mCallBacks) {
            callBack.onError(code, info);
        }
    }
}
