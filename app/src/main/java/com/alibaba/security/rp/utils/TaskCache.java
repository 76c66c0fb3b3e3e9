/*
 * Keeps one shared map from task id strings to task objects of any type, and every operation locks
 * on that map. put ignores a null id or task and replaces an existing entry with the same id;
 * getTask and remove accept unknown ids quietly.
 */
package com.alibaba.security.rp.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 任务池缓存
 */

public class TaskCache {
    // 通过任务 ID 索引任务池
    private HashMap<String, Object> cache = new HashMap<String, Object>();
    // 静态类，单例模式。此处利用静态变量保证使用时是同一个 Cache 对象
    private static TaskCache instance;

    private TaskCache() {
        // nothing to do
    }

    public static TaskCache getInstance() {
        if (instance == null) {
            instance = new TaskCache();
        }
        return instance;
    }


    // 向任务池内新增任务
    public void put(String taskId, Object task) {
        synchronized (this.cache) {
            // A null id or task is dropped with no error; a repeated id overwrites the earlier
            // task.
            if (taskId != null && task != null) {
                this.cache.put(taskId, task);
            }
        }
    }


    // 取出任务
    public Object getTask(String taskId) {
        synchronized (this.cache) {
            Object result = null;

            if (this.cache.containsKey(taskId)) {
                result = this.cache.get(taskId);
            }
            return result;
        }
    }

    // 取出所有任务
    public Set<Map.Entry<String, Object>> getAll() {
        synchronized (this.cache) {
            // entrySet is the map's live view and not a copy, so later put, remove or clear calls
            // show through it, and iterating over it happens outside this lock.
            return this.cache.entrySet();
        }
    }

    // 移除任务
    public void remove(String taskId) {
        synchronized (this.cache) {
            if (this.cache.containsKey(taskId)) {
                this.cache.remove(taskId);
            }
        }
    }

    // 清空任务
    public void clear() {
        synchronized (this.cache) {
            this.cache.clear();
        }
    }
}
