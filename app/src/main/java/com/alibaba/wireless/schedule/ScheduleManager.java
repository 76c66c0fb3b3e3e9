/*
 * Keeps named tasks in two maps and runs those whose matcher accepts a trigger point, using the
 * executor from Configuration. Sticky tasks stay registered and run on every matching trigger. The
 * other tasks run at most once and are dropped after they fire. After each trigger pass, the
 * IdleHandler singleton is asked to start, so idle-type tasks queued by the executor get a chance
 * to run.
 */
package com.alibaba.wireless.schedule;

import com.alibaba.wireless.schedule.executor.ExecuteConstants;
import com.alibaba.wireless.schedule.executor.IdleHandler;
import com.alibaba.wireless.schedule.task.BaseTask;
import com.alibaba.wireless.schedule.trigger.TriggerPoint;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ScheduleManager {
    private final Map<String, BaseTask> taskList = new ConcurrentHashMap<>();
    private final Map<String, BaseTask> stickTaskList = new ConcurrentHashMap<>();


    private ScheduleManager() {
    }

    private static class ScheduleManagerInstance {
        private final static ScheduleManager single = new ScheduleManager();
    }

    public static ScheduleManager getInstance() {
        return ScheduleManagerInstance.single;
    }

    /**
     * Tasks are keyed by getTaskName, so registering a second task with the same name in the same
     * map replaces the first. A null task is ignored.
     */
    public void registerTask(BaseTask task, boolean isStick) {
        if (task == null) {
            return;
        }
        if (isStick) {
            stickTaskList.put(task.getTaskName(), task);
        } else {
            taskList.put(task.getTaskName(), task);
        }
    }

    public BaseTask getStickTask(String taskName) {
        return stickTaskList.get(taskName);
    }

    public void trigger(TriggerPoint triggerPoint) {
        try {
            //首先执行粘性的Task
            for (BaseTask task : stickTaskList.values()) {
                if (task.matchPoint(triggerPoint)) {
                    Configuration.getExecutor().executeTask(task, triggerPoint);
                }
            }

            // This list is created only when something matches. Names are collected here and
            // removed after the loop, so every one-shot match in this pass runs before any
            // removal.
            List<String> removeList = null;
            for (BaseTask task : taskList.values()) {
                if (task.matchPoint(triggerPoint)) {
                    if (removeList == null) {
                        removeList = new LinkedList<String>();
                    }
                    Configuration.getExecutor().executeTask(task, triggerPoint);
                    removeList.add(task.getTaskName());
                }
            }

            //触发一次后移除
            if (removeList != null) {
                for (String remove : removeList) {
                    taskList.remove(remove);
                }
            }

            // 启动IdleHandler
            IdleHandler.getInstance().startOnce();

        } catch (Exception e) {
            // Any exception, such as one thrown by a synchronous task, ends the pass here and
            // skips the later tasks, the removals and the idle start.
            e.printStackTrace();
        }
    }

    public boolean hasIdleTask() {
        for (BaseTask task : stickTaskList.values()) {
            if (task.getExecuteType() == ExecuteConstants.IDLE) {
                return true;
            }
        }

        for (BaseTask task : taskList.values()) {
            if (task.getExecuteType() == ExecuteConstants.IDLE) {
                return true;
            }
        }
        return false;
    }
}
