/*
 * Records the latest request state (start, loading or finish) per string key in one map shared
 * across the process, with every method synchronized on the class. Each setter overwrites the
 * key's previous state, so calls may come in any order, and clearAllStatus drops every key.
 */
package com.taobao.message.chat.component.messageflow.view.extend.template;

import java.util.HashMap;

public class IMRequestStatusUtil {

    private static final Integer START = 1;
    private static final Integer LOADING = 2;
    private static final Integer FINISH = 3;

    /**
     * A key that was never set, or was cleared, makes contains and every is* check return false.
     */
    private final static HashMap<String, Integer> statusMap = new HashMap<>();

    public synchronized static void setStartStatus(String key) {
        statusMap.put(key, START);
    }

    public synchronized static void setLoadStatus(String key) {
        statusMap.put(key, LOADING);
    }

    public synchronized  static void setFinishStatus(String key) {
        statusMap.put(key, FINISH);
    }

    public synchronized  static boolean isLoading(String key) {
        // A key in any other state, such as START, returns false.
        return statusMap.containsKey(key) && LOADING.equals(statusMap.get(key));
    }

    public synchronized  static boolean isFinish(String key) {
        return statusMap.containsKey(key) && FINISH.equals(statusMap.get(key));
    }

    public synchronized  static boolean isStart(String key) {
        return statusMap.containsKey(key) && START.equals(statusMap.get(key));
    }

    public synchronized  static boolean contains(String key) {
        return statusMap.containsKey(key);
    }

    public synchronized  static void clearAllStatus() {
        statusMap.clear();
    }
}
