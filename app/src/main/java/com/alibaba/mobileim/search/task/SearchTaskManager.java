/*
 * Registers search tasks in two static maps, one keyed by task mark and one by serial order, so a
 * task can be found either way. saveSearchTask writes both maps, while clear and remove change
 * only the mark map, so lookups by order still find those tasks afterward.
 */
package com.alibaba.mobileim.search.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

/**
 * 用于保存搜索任务，可按任务标识或顺序查找
 *
 */
public class SearchTaskManager {

    static {
        ReportUtil.addClassCallTime(1645427477);
    }

    public static HashMap<String, BaseSearchTask> searchTasks = new HashMap<String, BaseSearchTask>();
    private static HashMap<Integer, BaseSearchTask> searchTasksList = new HashMap<Integer, BaseSearchTask>();

    public static BaseSearchTask getSearchTask(String taskMark) {
        return searchTasks.get(taskMark);
    }

    public static BaseSearchTask getSearchTaskByOrder(int order) {
        return searchTasksList.get(order);
    }

    public static void saveSearchTask(String taskMark, BaseSearchTask task) {
        searchTasks.put(taskMark, task);
        // The order key comes from getSerialOrder, so two tasks saved under one mark both stay
        // reachable by order.
        searchTasksList.put(task.getSerialOrder(), task);
    }

    public static void clear() {
        searchTasks.clear();
    }

    public static BaseSearchTask remove(String taskMark) {
        return searchTasks.remove(taskMark);
    }
}
