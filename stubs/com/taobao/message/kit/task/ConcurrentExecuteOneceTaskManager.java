// Stand-in for the message SDK class com.taobao.message.kit.task.ConcurrentExecuteOneceTaskManager (outside code, not in the tree):
// runs a ConcurrentExecuteOneceTask unless one with the same key is running, in which case the new task's callbacks
// wait on the running one.
package com.taobao.message.kit.task;

import java.util.HashMap;
import java.util.Map;

public class ConcurrentExecuteOneceTaskManager {
    private static final ConcurrentExecuteOneceTaskManager INSTANCE = new ConcurrentExecuteOneceTaskManager();

    private final Map<String, ConcurrentExecuteOneceTask> running = new HashMap<>();

    public static ConcurrentExecuteOneceTaskManager getInstance() { return INSTANCE; }

    public void checkExcute(ConcurrentExecuteOneceTask task) {
        synchronized (running) {
            ConcurrentExecuteOneceTask current = running.get(task.getTaskKey());
            if (current != null) {
                current.mCallBacks.addAll(task.mCallBacks);
                return;
            }
            running.put(task.getTaskKey(), task);
        }
        task.excute();
    }

    void finish(ConcurrentExecuteOneceTask task) {
        synchronized (running) {
            if (running.get(task.getTaskKey()) == task) {
                running.remove(task.getTaskKey());
            }
        }
    }
}
