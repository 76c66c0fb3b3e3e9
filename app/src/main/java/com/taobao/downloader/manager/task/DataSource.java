/*
 * Keeps the registry of download tasks: each SingleTask maps to the list of TaskParam requests
 * that asked for it, and taskList holds the same tasks in the order they were first added or last
 * modified. Adding, removing and modifying take the write lock, and the two iterator methods take
 * the read lock, so a handler runs while writers wait. The methods here add a task to, and drop it
 * from, both collections together. findTaskParams and getParams read the map without taking any
 * lock.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.request.ModifyParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DataSource {
    private ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private Lock readLock = this.readWriteLock.readLock();
    private Lock writeLock = this.readWriteLock.writeLock();
    /**
     * A task requested several times keeps a single key, found through SingleTask equals and
     * hashCode, with one param per request.
     */
    public Map<SingleTask, List<TaskParam>> taskMap = new HashMap();
    /**
     * This is the order that the handler-only iterator walks and that TaskRanker ranks from.
     */
    public List<SingleTask> taskList = new ArrayList();

    public DataSource() {
    }

    /**
     * Registers one request that covers several tasks, all under one write lock, so iterator
     * callers never see half of a batch.
     */
    public void addTask(List<SingleTask> tasks, TaskParam taskParam) {
        try {
            this.writeLock.lock();
            Iterator taskIterator = tasks.iterator();

            while(taskIterator.hasNext()) {
                SingleTask t = (SingleTask)taskIterator.next();
                this.addTask2Map(t, taskParam);
            }
        } finally {
            this.writeLock.unlock();
        }

    }

    /**
     * Runs only with the write lock held. A task already present gets the param appended, and its
     * taskList position is unchanged. A new task gets a one-slot list and goes to the end of
     * taskList.
     */
    private void addTask2Map(SingleTask t, TaskParam p) {
        if(this.taskMap.containsKey(t)) {
            ((List)this.taskMap.get(t)).add(p);
        } else {
            ArrayList cache = new ArrayList(1);
            cache.add(p);
            this.taskMap.put(t, cache);
            this.taskList.add(t);
        }

    }

    /**
     * Drops the task with all its params at once, no matter how many requests share it.
     */
    public void removeTask(SingleTask task) {
        try {
            this.writeLock.lock();
            this.taskMap.remove(task);
            this.taskList.remove(task);
        } finally {
            this.writeLock.unlock();
        }

    }

    /**
     * Removes one request's param. The task itself goes only when no params remain, and an unknown
     * task is ignored.
     */
    public void removeTask(SingleTask task, TaskParam params) {
        try {
            this.writeLock.lock();
            if(this.taskMap.containsKey(task)) {
                ((List)this.taskMap.get(task)).remove(params);
                if(((List)this.taskMap.get(task)).isEmpty()) {
                    this.taskMap.remove(task);
                    this.taskList.remove(task);
                }
            }
        } finally {
            this.writeLock.unlock();
        }

    }

    /**
     * Looks in every task for the param with this taskId and copies over only the non-null fields
     * of modifyParam; a null field leaves the old value.
     */
    public void modifyTask(int taskId, ModifyParam modifyParam) {
        try {
            this.writeLock.lock();
            Iterator taskIterator = this.taskMap.keySet().iterator();

            while(taskIterator.hasNext()) {
                SingleTask task = (SingleTask)taskIterator.next();
                List taskParams = (List)this.taskMap.get(task);
                Iterator paramIterator = taskParams.iterator();

                while(paramIterator.hasNext()) {
                    TaskParam param = (TaskParam)paramIterator.next();
                    if(taskId != param.taskId) {
                        continue;
                    }

                    if(modifyParam.status != null) {
                        param.status = modifyParam.status.intValue();
                    }

                    if(modifyParam.foreground != null) {
                        param.userParam.foreground = modifyParam.foreground.booleanValue();
                    }

                    if(modifyParam.network != null) {
                        param.userParam.network = modifyParam.network.intValue();
                    }

                    if(modifyParam.callbackCondition != null) {
                        param.userParam.callbackCondition = modifyParam.callbackCondition;
                    }

                    // move the modified task to the end of the list
                    this.taskList.remove(task);
                    this.taskList.add(task);
                    // Only the first matching param per task is changed, but the outer loop goes
                    // on. A request with taskId 7 covering tasks A and B therefore updates both
                    // and moves A and B to the end of taskList, in map iteration order.
                    break;
                }
            }
        } finally {
            this.writeLock.unlock();
        }

    }

    /**
     * Same search and reordering as the other overload, but only the status is set.
     */
    public void modifyTask(int taskId, int status) {
        try {
            this.writeLock.lock();
            Iterator taskIterator = this.taskMap.keySet().iterator();

            while(taskIterator.hasNext()) {
                SingleTask task = (SingleTask)taskIterator.next();
                List taskParams = (List)this.taskMap.get(task);
                Iterator paramIterator = taskParams.iterator();

                while(paramIterator.hasNext()) {
                    TaskParam param = (TaskParam)paramIterator.next();
                    if(taskId != param.taskId) {
                        continue;
                    }

                    param.status = status;
                    this.taskList.remove(task);
                    this.taskList.add(task);
                    break;
                }
            }
        } finally {
            this.writeLock.unlock();
        }

    }

    /**
     * Calls the handler once per param of this task, in registration order; an unknown task calls
     * nothing. A handler must not call the add, remove or modify methods, because a
     * ReentrantReadWriteLock read holder cannot also take the write lock and would block.
     */
    public void iterator(SingleTask task, DataSource.TaskHandler handler) {
        try {
            this.readLock.lock();
            List params = (List)this.taskMap.get(task);
            if(params != null) {
                Iterator paramIterator = params.iterator();

                while(paramIterator.hasNext()) {
                    TaskParam t = (TaskParam)paramIterator.next();
                    handler.execute(task, t);
                }
            }
        } finally {
            this.readLock.unlock();
        }

    }

    /**
     * Calls the handler once per task in taskList order with a null param, so handlers look params
     * up themselves.
     */
    public void iterator(DataSource.TaskHandler handler) {
        try {
            this.readLock.lock();
            Iterator taskIterator = this.taskList.iterator();

            while(taskIterator.hasNext()) {
                SingleTask task = (SingleTask)taskIterator.next();
                handler.execute(task, null);
            }

            return;
        } finally {
            this.readLock.unlock();
        }

    }

    /**
     * Returns the param with this taskId in the task's list, or null if the task or the id is
     * absent. It takes no lock itself; inside an iterator handler the read lock is already held.
     */
    public TaskParam findTaskParams(SingleTask task, int taskId) {
        TaskParam result = null;
        List params = (List)this.taskMap.get(task);
        if(params != null) {
            Iterator paramIterator = params.iterator();

            while(paramIterator.hasNext()) {
                TaskParam p = (TaskParam)paramIterator.next();
                if(p.taskId == taskId) {
                    return p;
                }
            }
        }

        return result;
    }

    /**
     * Returns the map's own list, not a copy, or null for an unknown task, without locking.
     */
    public List<TaskParam> getParams(SingleTask task) {
        return (List)this.taskMap.get(task);
    }

    /**
     * Callback for both iterator methods; param is null when walking taskList.
     */
    public interface TaskHandler {
        void execute(SingleTask task, TaskParam param);
    }
}
