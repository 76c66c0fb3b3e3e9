/*
 * Holds named timestamps and named properties in two concurrent maps. addStage turns two existing
 * timestamps into a duration property, and both getters return copies.
 */
package com.alibaba.wireless.watcher.launch;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个过程由一组时间点和属性组成。
 * <p>
 * 时间点是指一个过程中的某个时刻，属性是指一个过程中与该过程相关联的一些数据。
 * <p>
 * 两个时间点之间的差值可以作为一个阶段耗时（Duration）保存为属性。
 *
 */
public class Procedure {

    private static final String TAG = "Procedure";

    private final String logModule;

    public Procedure(String logModule) {
        this.logModule = logModule;
    }

    private final Map<String, Long> points = new ConcurrentHashMap<>();
    private final Map<String, Object> properties = new ConcurrentHashMap<>();


    /**
     * The first write wins: a repeated point name keeps its original time and is not logged again.
     */
    public void addPoint(String time, long timeConsume) {
        if (points.containsKey(time)) {
            return;
        }
        points.put(time, timeConsume);
        TLog.logi(logModule, TAG, "point: " + time + "=" + timeConsume);
    }

    public void addProperty(String name, @NonNull Object data) {
        if (properties.containsKey(name)) {
            return;
        }
        properties.put(name, data);
        TLog.logi(logModule, TAG, "prop: " + name + "=" + data);
    }

    /**
     * Unlike addPoint, this overwrites an existing stage. Start 100 and end 340 store 240. An end
     * earlier than its start gives a negative value, and a missing point stores nothing.
     */
    public void addStage(String stageName, String startName, String endName) {
        Long startTime = points.get(startName);
        Long endTime = points.get(endName);
        if (startTime == null || endTime == null || stageName == null) {
            return;
        }

        properties.put(stageName, (endTime - startTime));
    }

    public void clear() {
        points.clear();
        properties.clear();
    }

    public Map<String, Object> getProperties() {
        return new HashMap<>(properties);
    }

    /**
     * Points are added after properties, so a point that shares a property's name replaces it in
     * the result.
     */
    public Map<String, Object> getPropsAndPoints() {
        Map<String, Object> map = new HashMap<>(properties);
        map.putAll(points);
        return map;
    }
}
