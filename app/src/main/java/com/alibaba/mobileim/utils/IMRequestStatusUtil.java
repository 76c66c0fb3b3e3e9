/*
 * Tracks a per-key request state (start, loading or finish) in one static map shared across the
 * process. Every method is synchronized on the class, so reads and writes from different threads
 * take turns. A key with no entry counts as none of the three states.
 */
package com.alibaba.mobileim.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class IMRequestStatusUtil {
    static {
        ReportUtil.addClassCallTime(1733744953);
    }

    private final static Integer START = 1;
    private final static Integer LOADING = 2;
    private final static Integer FINISH = 3;
    private final static HashMap<String, Integer> statusMap = new HashMap<String, Integer>();

    public synchronized static void setStartStatus(String key) {
        // Each setter overwrites any earlier state for the key, so only the latest state is kept.
        statusMap.put(key, START);
    }

    public synchronized static void setLoadStatus(String key) {
        statusMap.put(key, LOADING);
    }

    public synchronized static void setFinishStatus(String key) {
        statusMap.put(key, FINISH);
    }

    public synchronized static boolean isLoading(String key) {
        // An absent key returns false: get gives null, and LOADING.equals(null) is false.
        return statusMap.containsKey(key) && LOADING.equals(statusMap.get(key));
    }

    public synchronized static boolean isFinish(String key) {
        return statusMap.containsKey(key) && FINISH.equals(statusMap.get(key));
    }

    public synchronized static boolean isStart(String key) {
        return statusMap.containsKey(key) && START.equals(statusMap.get(key));
    }

    public synchronized static boolean contains(String key) {
        return statusMap.containsKey(key);
    }

    /**
     * Drops every key, so afterwards contains and every isX check return false until a setter runs
     * again.
     */
    public synchronized static void clearAllStatus() {
        statusMap.clear();
    }
}
