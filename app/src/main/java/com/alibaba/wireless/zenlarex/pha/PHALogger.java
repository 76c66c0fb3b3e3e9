/*
 * Forwards PHA alarm successes and failures to AppMonitor.Alarm and turns PHA stage timestamps
 * into load durations. reportStage keeps the start times of manifest loading and worker download
 * in fields; when the matching end stage arrives it stores end minus start as a string in
 * performanceMap, which getPerformanceMap exposes. Each end stage uses whatever start time was
 * last recorded, so a start stage is meant to precede its end. Plain alarm, count and measure
 * reports do nothing.
 */
package com.alibaba.wireless.zenlarex.pha;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.pha.core.IPHALoggerHandler;

import java.util.HashMap;
import java.util.Map;

public class PHALogger implements IPHALoggerHandler {

    private long manifestStartLoad;
    private long appworkerStartDownload;

    /**
     * Holds at most the two duration keys; a repeated end stage overwrites the earlier value.
     */
    private Map<String, String> performanceMap = new HashMap<>();

    static {
        Dog.watch(254, "com.taobao.android:pha-core");
        Dog.watch(386, "com.alibaba.wireless:divine_pha");
    }

    @Override
    public void reportAlarmSuccess(String module, String monitorPoint, String argString) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, argString);
    }

    @Override
    public void reportAlarmFail(String module, String monitorPoint, String argString, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, argString, errorCode, errorMsg);
    }

    @Override
    public void reportAlarm(int eType, String module, String monitorPoint) {

    }

    @Override
    public void reportCount(int eType, String module, String monitorPoint, String dimensions, double value) {


    }

    @Override
    public void reportMeasure(int eType, String module, Map<String, String> dimensions, Map<String, Double> points) {

    }

    @Override
    public void reportStage(String scenes, Map<String, Object> keyPoints, long time) {
        try {
            // A zero timestamp is treated as absent and leaves all state unchanged.
            if (time == 0) {
                return;
            }
            if ("phaStartTime".equals(scenes)) {
                manifestStartLoad = time;
            } else if ("phaManifestFinishLoad".equals(scenes)) {
                // For example a start of 1000 and a finish of 1350 store "350" under
                // tsp_whpha_manifest_load; a zero or negative difference stores nothing.
                long manifestLoadDuration = time - manifestStartLoad;
                if (manifestLoadDuration > 0) {
                    performanceMap.put("tsp_whpha_manifest_load", "" + manifestLoadDuration);
                }
            } else if ("phaWorkerDownloadStart".equals(scenes)) {
                appworkerStartDownload = time;
            } else if ("phaWorkerEvaluateEnd".equals(scenes)) {
                long appworkerLoadDuration = time - appworkerStartDownload;
                if (appworkerLoadDuration > 0) {
                    performanceMap.put("tsp_whpha_appworker_load", "" + appworkerLoadDuration);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Returns the field itself rather than a copy, so later stage reports show up in the caller's
     * map.
     */
    public Map<String, String> getPerformanceMap() {
        return performanceMap;
    }
}
