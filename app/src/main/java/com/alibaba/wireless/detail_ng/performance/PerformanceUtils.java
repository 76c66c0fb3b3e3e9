package com.alibaba.wireless.detail_ng.performance;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The performance record of each opening of the detail page, under its token: one container of
 * stage values (mostly timestamps) and one of durations, both as strings. A container exists
 * from createPerformanceContainer on; values put under a token without one are dropped.
 */
public class PerformanceUtils {

    private static final Map<String, HashMap<String, String>> sStageContainers = new ConcurrentHashMap<>();

    private static final Map<String, HashMap<String, String>> sDurationContainers = new ConcurrentHashMap<>();

    /**
     * Starts an empty record for the token, replacing any earlier one.
     */
    public static void createPerformanceContainer(String token) {
        if (token == null) {
            return;
        }
        sStageContainers.put(token, new HashMap<String, String>());
        sDurationContainers.put(token, new HashMap<String, String>());
    }

    public static void putPerformanceStageValue(String token, String stage, Object value) {
        put(sStageContainers, token, stage, value);
    }

    public static void putDurationPerformanceStageValue(String token, String stage, long duration) {
        put(sDurationContainers, token, stage, duration);
    }

    /**
     * @return the stage values of the token, or null when it has no record.
     */
    public static HashMap<String, String> getPerformanceContainer(String token) {
        return token == null ? null : sStageContainers.get(token);
    }

    /**
     * @return the durations of the token, or null when it has no record.
     */
    public static HashMap<String, String> getDurationPerformanceContainer(String token) {
        return token == null ? null : sDurationContainers.get(token);
    }

    private static void put(Map<String, HashMap<String, String>> containers, String token, String stage, Object value) {
        if (token == null || stage == null) {
            return;
        }
        HashMap<String, String> container = containers.get(token);
        if (container == null) {
            return;
        }
        synchronized (container) {
            container.put(stage, String.valueOf(value));
        }
    }
}
