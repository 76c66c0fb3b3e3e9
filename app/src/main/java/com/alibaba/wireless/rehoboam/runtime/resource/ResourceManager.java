/*
 * Tracks, per resource id, the unfinished tasks registered on that resource and at most one worker
 * waiting on each resource, so serial tasks on a shared resource run in priority order. Tasks
 * enter through add and leave through remove. isPriorityMeet holds back a serial worker while a
 * task with a smaller priority number is still registered, and parks that worker as the waiter.
 * remove then wakes the waiter through runPreviousEvent. The single instance comes from
 * getInstance, and clear resets both maps.
 */
package com.alibaba.wireless.rehoboam.runtime.resource;

import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListData.TaskDefineBean;
import com.alibaba.wireless.rehoboam.runtime.netdata.ListDataManager;
import com.alibaba.wireless.rehoboam.runtime.worker.IWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceManager {

    /**
     * Maps a resource id to the tasks registered on it, in insertion order; a list is created on
     * the first add for a resource and stays in place, possibly empty, after its last task is
     * removed.
     */
    private HashMap<Long, List<TaskDefineBean>> resourceMap = new HashMap<Long, List<TaskDefineBean>>();
    /**
     * Maps a resource id to the one worker that isPriorityMeet held back for that resource.
     */
    private volatile HashMap<Long, IWorker> waitingWorker = new HashMap<Long, IWorker>();

    private volatile static ResourceManager instance;

    public static ResourceManager getInstance() {
        if (instance == null) {
            // Double-checked lazy creation: because the field is volatile, threads that skip the
            // lock see the fully built instance. The lock is taken on the BehaviorManager class
            // object.
            synchronized (BehaviorManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    private ResourceManager() {
    }

    public void add(TaskDefineBean task) {
        // Tasks already reported as NODE_FINISH are never registered.
        if (ListDataManager.NODE_FINISH.equals(task.getTaskStatus())) {
            return;
        }
        // only add a task whose id is not yet registered for this resource
        if (resourceMap.containsKey(task.getResourceId())) {
            boolean has = false;
            List<TaskDefineBean> list = resourceMap.get(task.getResourceId());
            for (TaskDefineBean temp : list) {
                if (temp.getId() == task.getId()) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                list.add(task);
            }
        } else {
            ArrayList<TaskDefineBean> list = new ArrayList<TaskDefineBean>();
            list.add(task);
            resourceMap.put(task.getResourceId(), list);
        }
    }

    public void clear() {
        resourceMap.clear();
        waitingWorker.clear();
    }

    /**
     * Returns false only when the worker's task has execute type "serial" and its resource has
     * some registered task with a smaller priority number. For example, registered priorities 1
     * and 3 with a worker at 3 give false, while a worker at 1 gives true. Equal priorities never
     * block, so the worker's own registered task does not hold it back.
     */
    public boolean isPriorityMeet(IWorker worker) {
        TaskDefineBean taskDefineBean = worker.getBean();
        if ("serial".equals(taskDefineBean.getExecuteType())) {
            if (resourceMap.containsKey(taskDefineBean.getResourceId())) {
                List<TaskDefineBean> list = resourceMap.get(taskDefineBean.getResourceId());
                if (list != null) {
                    for (TaskDefineBean temp : list) {
                        if (temp.getPriority() < taskDefineBean.getPriority()) {
                            IWorker worker1 = waitingWorker.get(taskDefineBean.getResourceId());
                            if (worker1 == null) {
                                waitingWorker.put(taskDefineBean.getResourceId(), worker);
                            } else {
                                // A worker that is already waiting is replaced only by one with a
                                // smaller priority number, so the waiter is always the
                                // lowest-number blocked worker seen so far.
                                if (worker.getBean().getPriority() < worker1.getBean().getPriority()) {
                                    waitingWorker.put(taskDefineBean.getResourceId(), worker);
                                }
                            }
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Removes only the first entry with the task's id; an unknown resource or id changes nothing.
     */
    public void remove(TaskDefineBean task) {
        if (resourceMap.containsKey(task.getResourceId())) {
            List<TaskDefineBean> list = resourceMap.get(task.getResourceId());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == task.getId()) {
                    list.remove(i);
                    // The waiter is notified but stays in waitingWorker; only removeWaitingWorker
                    // drops it.
                    IWorker worker1 = waitingWorker.get(task.getResourceId());
                    if (worker1 != null) {
                        worker1.runPreviousEvent();
                    }
                    break;
                }
            }
        } else {
            return;
        }

    }

    public void removeWaitingWorker(long resourceId) {
        waitingWorker.remove(Long.valueOf(resourceId));
    }
}
