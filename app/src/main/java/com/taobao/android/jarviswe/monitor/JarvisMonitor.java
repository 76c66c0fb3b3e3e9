/*
 * Sends performance statistics and tracking events to the analytics services.
 * commitWallePerformance registers a module with the monitor the first time it is seen, using the
 * key names of the maps passed on that call, and then commits one sample. walleTotalTimeReport
 * packs two timings into that same path, and commitUT sends a custom event through the default
 * tracker.
 */
package com.taobao.android.jarviswe.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.belrevia.Dog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class JarvisMonitor implements IJarvisMonitor {
    /**
     * Modules already registered in this process; it is static, so it is shared by all instances.
     */
    private static ConcurrentSkipListSet<String> sRegisted;

    static {
        Dog.watch(522, "com.tmall.android:dai");
        sRegisted = new ConcurrentSkipListSet<>();
    }

    @Override
    public void commitWallePerformance(String module, Map<String, String> dimensionMap, Map<String, Double> measureMap) {

        // Registration happens once per module, so the measure and dimension names from the first
        // call define the module; keys added on later calls are not registered again.
        if (!sRegisted.contains(module)) {
            sRegisted.add(module);
            Set<String> setDimen = dimensionMap.keySet();
            String[] setArrayDimen = setDimen.toArray(new String[]{});

            Set<String> setMeasure = measureMap.keySet();
            String[] setArrayMeasure = setMeasure.toArray(new String[]{});
            AppMonitor.register("model_run_stat", module, setArrayMeasure, setArrayDimen, false);
        }

        // Each call commits one sample whose dimension values and measures come straight from the
        // given maps.
        DimensionValueSet valueSet = DimensionValueSet.create();
        valueSet.setMap(dimensionMap);
        AppMonitor.Stat.commit("model_run_stat", module, valueSet, MeasureValueSet.create(measureMap));
    }

    /**
     * walle 任务总耗时上报/前置脚本耗时上报
     * @param module
     * @param taskName
     * @param beforeCallbackCost
     * @param totalCost
     */
    @Override
    public void walleTotalTimeReport(String module, String taskName, long beforeCallbackCost, long totalCost){
        // Both costs become doubles because the measure map holds Double values, and the task name
        // is the only dimension; any exception is printed and swallowed so the caller never sees
        // it.
        try {
            // 模型上报
            Map<String, String> dimension = new HashMap<>();
            Map<String, Double> measure = new HashMap<>();

            dimension.put("taskName", taskName);
            measure.put("beforeCallbackCost", (double)beforeCallbackCost);
            measure.put("totalCost", (double)totalCost);

            commitWallePerformance(module, dimension, measure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点上报
     * @param eventName
     * @param eventId
     * @param pageName
     * @param arg1
     * @param arg2
     * @param args
     */
    @Override
    public void commitUT(String eventName, int eventId, String pageName, String arg1, String arg2, Map<String, String> args) {
        try {
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // No event is sent when the tracker is unavailable; Throwable is caught so a tracking
            // failure stays inside this method.
            if (tracker != null) {
                // 使用支持arg1, arg2字段的HitBuilder
                UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(eventName, eventId, pageName, arg1, arg2, args);
                tracker.send(hitBuilder.build());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
