/*
 * Keeps JSON performance records in a process-wide map keyed by string, reached through a lazily
 * created singleton; null keys or values are dropped on write, and a null key reads as null or
 * false.
 */
package com.alibaba.wireless.performance.data;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * H5页面性能数据单例
 *
 */
public class H5PerformanceData {
    private final ConcurrentHashMap<String, JSONObject> mPerfMap = new ConcurrentHashMap<String, JSONObject>();

    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * object.
     */
    private volatile static H5PerformanceData instance;

    private H5PerformanceData() {

    }

    public static H5PerformanceData getInstance() {
        if (instance == null) {
            synchronized (H5PerformanceData.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new H5PerformanceData();
                }
            }
        }
        return instance;
    }

    public void put(String key, JSONObject value) {
        if (key != null && value != null) {
            mPerfMap.put(key, value);
        }
    }

    public JSONObject get(String key) {
        if (key == null) {
            return null;
        }
        return mPerfMap.get(key);
    }

    public boolean containsKey(String key) {
        if (key == null) {
            return false;
        }
        return mPerfMap.containsKey(key);
    }

    public void remove(String key) {
        if (key != null) {
            mPerfMap.remove(key);
        }
    }
}
