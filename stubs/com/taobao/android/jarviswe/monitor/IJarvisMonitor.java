// Stand-in for the outside interface IJarvisMonitor (com.taobao.android.jarviswe.monitor, not served): the Jarvis engine's monitor (performance, total time and UT records), which the tree's JarvisMonitor implements and JarvisCoreManager holds.
package com.taobao.android.jarviswe.monitor;

import java.util.Map;

public interface IJarvisMonitor {
    void commitWallePerformance(String module, Map<String, String> dimensionMap, Map<String, Double> measureMap);

    void walleTotalTimeReport(String module, String taskName, long beforeCallbackCost, long totalCost);

    void commitUT(String eventName, int eventId, String pageName, String arg1, String arg2, Map<String, String> args);
}
