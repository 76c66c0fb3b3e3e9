/*
 * Shares one CanvasCallScheduler per key across several holders through a process-wide singleton.
 * acquireScheduler creates the scheduler on first use and records the holder. releaseScheduler
 * removes the holder, and once none remain it quits the scheduler and forgets it. All map access
 * in these two methods is synchronized on schedulerMap.
 */
package com.alibaba.triver.triver_render.view.canvas.tinyapp;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanvasCallSchedulerManager {
    private Map<String, SchedulerItem> schedulerMap;

    private static CanvasCallSchedulerManager instance;

    public static synchronized CanvasCallSchedulerManager getInstance() {
        if (instance == null) {
            instance = new CanvasCallSchedulerManager();
        }
        return instance;
    }

    private CanvasCallSchedulerManager() {
        schedulerMap = new HashMap<>();
    }

    /**
     * Returns null for an empty key. A newly created scheduler comes back unstarted, so callers
     * call start() themselves.
     */
    public CanvasCallScheduler acquireScheduler(String key, Object holder) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        CanvasCallScheduler scheduler = null;
        synchronized (schedulerMap) {
            SchedulerItem item = schedulerMap.get(key);
            if (item == null) {
                scheduler = new CanvasCallScheduler(key);
                item = new SchedulerItem();
                item.scheduler = scheduler;
                item.holders = new ArrayList<>();
                schedulerMap.put(key, item);
            } else {
                scheduler = item.scheduler;
            }
            // A holder is counted once, so acquiring twice with the same holder needs only one
            // release to drop it. Example: acquiring with holders A, A, B gives the list [A, B].
            if (!item.holders.contains(holder)) {
                item.holders.add(holder);
            }
        }
        return scheduler;
    }

    public void releaseScheduler(String key, Object holder) {
        if (TextUtils.isEmpty(key) || holder == null) {
            return;
        }
        synchronized (schedulerMap) {
            SchedulerItem item = schedulerMap.get(key);
            if (item != null) {
                List<Object> holders = item.holders;
                if (holders != null && holders.contains(holder)) {
                    holders.remove(holder);
                }
                //release scheduler
                if (holders != null && holders.size() <= 0) {
                    item.scheduler.quit();
                    item.scheduler = null;
                    schedulerMap.remove(key);
                }
            }
        }
    }

    /**
     * Drops every entry without calling quit on their schedulers.
     */
    public void dispose() {
        schedulerMap.clear();
    }

    private class SchedulerItem {
        public CanvasCallScheduler scheduler;
        public List<Object> holders;
    }
}
