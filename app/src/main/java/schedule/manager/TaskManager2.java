/*
 * Keeps two maps of tasks keyed by id and passes each dispatched event to them. Active tasks run
 * every time their shouldRun accepts the event; idle tasks run once and are then removed. Runs go
 * through the executor from ExecutorProvider, and after the idle pass the TaskScheduler singleton
 * is asked to schedule. The single instance is created when the Holder class is first loaded.
 */
package schedule.manager;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import schedule.core.TaskScheduler;
import scheduleevent.TaskEvent;
import schedule.task.Task2;

public final class TaskManager2 {

    //空闲任务，满足运行条件运行一次后即移除
    public final ConcurrentHashMap<String, Task2> idleTasks = new ConcurrentHashMap<>();
    //主动运行任务，满足运行条件自动开始运行
    public final ConcurrentHashMap<String, Task2> activeTasks = new ConcurrentHashMap<>();

    public static final class Holder {
        public final static TaskManager2 INSTANCE = new TaskManager2();
    }

    public static TaskManager2 getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 是否存在运行中的任务
     */
    public final boolean hasRunningTask() {
        for (Task2 task : activeTasks.values()) {
            if (task.getStatus() == 4) {
                return true;
            }
        }
        for (Task2 task : idleTasks.values()) {
            if (task.getStatus() == 4) {
                return true;
            }
        }
        return false;
    }

    public final void addTask(Task2 task, boolean active) {
        if (task == null) {
            return;
        }
        if (active) {
            // Adding a task with an existing id replaces the earlier task in that map. A task
            // added once in each mode sits in both maps.
            activeTasks.put(task.getId(), task);
        } else {
            idleTasks.put(task.getId(), task);
        }
    }

    public final void dispatchEvent(TaskEvent event) {
        try {
            for (Task2 task : activeTasks.values()) {
                if (task.shouldRun(event)) {
                    ExecutorProvider.getExecutor().executeTask(task, event);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception in the active pass returns early, so idle tasks and the scheduler call
            // are skipped for this event.
            return;
        }

        try {
            // Keys are collected and removed after the loop. The list is only created once some
            // idle task runs.
            List<String> toRemoveKeys = null;
            for (Task2 task : idleTasks.values()) {
                if (task.shouldRun(event)) {
                    if (toRemoveKeys == null) {
                        toRemoveKeys = new LinkedList<>();
                    }
                    ExecutorProvider.getExecutor().executeTask(task, event);
                    toRemoveKeys.add(task.getId());
                }
            }
            if (toRemoveKeys != null) {
                for (String key : toRemoveKeys) {
                    idleTasks.remove(key);
                }
            }
            //触发调度器的调度
            TaskScheduler.getInstance().schedule();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
