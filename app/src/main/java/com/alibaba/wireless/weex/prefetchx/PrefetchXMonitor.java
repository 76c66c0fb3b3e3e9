/*
 * Records PrefetchX load timings as one AppMonitor stat point with url, api and method dimensions
 * and time and wait measures. The constructor registers the point; callers then set dimensions
 * with addProperty and values with onStageWithTime, and commit sends one record. Names outside the
 * fixed lists are ignored.
 */
package com.alibaba.wireless.weex.prefetchx;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.weex.monitor.AliApmMonitor;
import com.taobao.weex.WXEnvironment;

import java.util.HashMap;
import java.util.Set;

public class PrefetchXMonitor {
    private static final String MONITOR_MODULE = "Weex_PrefetchX";
    private static final String MONITOR_POINT = "LoadTime";

    public static class Stages {
        public static final String time = "time";
        public static final String wait = "wait";
    }


    public static class Dimensions {
        public static final String url = "url";
        public static final String api = "api";
        public static final String method = "method";
    }

    private static final String[] MONITOR_MEASURES = new String[]{
            Stages.time,
            Stages.wait
    };

    private static final String[] MONITOR_DIMENSIONS = new String[]{
            Dimensions.url,
            Dimensions.api,
            Dimensions.method,
    };

    private boolean inited = false;
    private DimensionValueSet mDimensionSet;
    /**
     * Measure values by stage name, filled by onStageWithTime and sent by commit; a stage that is
     * set twice keeps its last value.
     */
    HashMap<String, Double> quotas = new HashMap<String, Double>();

    public PrefetchXMonitor() {
        init();
    }

    private void init() {
        // The lock is the AliApmMonitor class and is shared with any other code that locks it.
        // inited belongs to this instance, so every new monitor registers the point again.
        synchronized (AliApmMonitor.class) {
            if (inited) {
                return;
            }

            inited = true;

            mDimensionSet = DimensionValueSet.create();

            // Names are appended to this summary only in debuggable APKs, and it is logged only
            // when Global.isDebug is true.
            StringBuilder sb = new StringBuilder("AliAPM维度集:");
            com.alibaba.mtl.appmonitor.model.DimensionSet dimensionSet = com.alibaba.mtl.appmonitor.model.DimensionSet.create();
            for (String key : MONITOR_DIMENSIONS) {
                dimensionSet.addDimension(key);
                if (WXEnvironment.isApkDebugable()) {
                    sb.append(key).append("||");
                }
            }
            sb.append("AliAPM指标集:");
            com.alibaba.mtl.appmonitor.model.MeasureSet measureSet = com.alibaba.mtl.appmonitor.model.MeasureSet.create();
            for (String quotaStage : MONITOR_MEASURES) {
                measureSet.addMeasure(new Measure(quotaStage));
                if (WXEnvironment.isApkDebugable()) {
                    sb.append(quotaStage);
                }
            }
            if (Global.isDebug()) {
                Log.d(PrefetchXHelper.FLAG, sb.toString());
            }
            AppMonitor.register(MONITOR_MODULE, MONITOR_POINT,
                    measureSet, dimensionSet);
        }
    }


    /**
     * Only the stage names in MONITOR_MEASURES are accepted; a null stage never matches.
     */
    public boolean containsStage(String stage) {
        for (int i = 0; i < MONITOR_MEASURES.length; i++) {
            if (!TextUtils.isEmpty(MONITOR_MEASURES[i])
                    && MONITOR_MEASURES[i].equals(stage)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsDimension(String dimension) {
        for (int i = 0; i < MONITOR_DIMENSIONS.length; i++) {
            if (!TextUtils.isEmpty(MONITOR_DIMENSIONS[i])
                    && MONITOR_DIMENSIONS[i].equals(dimension)) {
                return true;
            }
        }
        return false;
    }


    public void onStageWithTime(String stage, double seconds) {
        if (containsStage(stage)) {
            quotas.put(stage, seconds);
        }
    }

    /**
     * An unknown key is dropped without an error, so a misspelled dimension simply stays unset in
     * the record.
     */
    public void addProperty(String key, String value) {
        if (containsDimension(key) && mDimensionSet != null) {
            mDimensionSet.setValue(key, value);
        }
    }

    /**
     * Sends only the stages that were set; a commit before any onStageWithTime sends an empty
     * value set with whatever dimensions were set so far.
     */
    public void commit() {
        if (inited && mDimensionSet != null) {
            MeasureValueSet valueSet = MeasureValueSet.create();
            Set<String> keys = quotas.keySet();
            for (String k : keys) {
                valueSet.setValue(k, quotas.get(k));
            }
            AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, mDimensionSet, valueSet);
        }
    }
}
