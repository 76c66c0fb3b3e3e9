/*
 * Times how long a PopLayer takes to display and reports the start, end and duration under one
 * AppMonitor point. The singleton registers the point in its constructor. onDisplayBegin stores
 * the start time and the UUID, onDisplayEnd stores the end time, and commit sends all three values
 * only if its UUID matches the stored one. Timestamps and dimension values persist in fields, so
 * each commit sends whatever was last recorded.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import anetwork.channel.config.NetworkConfigCenter;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.NetWorkUtils;

import java.util.HashMap;

/**
 * PopLayer展现性能监控
 */

public final class PopLayerDisplayAppMonitor {

    private static final String        MONITOR_POINT = "Time";
    private static final String        MONITOR_MODULE                              = "home_poplayer_displayV2";
    public static final String         CONNECTION_TYPE                             = "connectionType";
    public static final String         NET_TYPE                                    = "netType";
    public static final String         UUID                                        = "UUID";
    public static final String         MONITOR_MONITOR_POINT_DISPLAY_START         = "display_start";
    public static final String         MONITOR_MONITOR_POINT_DISPLAY_END           = "display_end";
    public static final String         MONITOR_MONITOR_POINT_DISPLAY_DUR           = "display_dur";
    private static final String[]      MONITOR_DIMENSIONS    = {CONNECTION_TYPE, NET_TYPE,
            UUID                                                                                        };
    private static final String[]      MONITOR_MEASURES      = {MONITOR_MONITOR_POINT_DISPLAY_START,
            MONITOR_MONITOR_POINT_DISPLAY_END, MONITOR_MONITOR_POINT_DISPLAY_DUR                        };
    /**
     * Created during class initialization after the two name arrays above it; moving this line
     * above them would make initAppMonitor loop over null arrays.
     */
    private static PopLayerDisplayAppMonitor popLayerDisplayAppMonitor                             = new PopLayerDisplayAppMonitor();
    /**
     * One dimension set reused by every commit; each commit overwrites its three values.
     */
    private DimensionValueSet          mDimensionSet         = DimensionValueSet.create();
    private long                       loadDisplayStartTime = 0,
                                       loadDisplayEndTime                          = 0;
    private String                     uuid;

    private PopLayerDisplayAppMonitor() {
        initAppMonitor();
    }

    public static PopLayerDisplayAppMonitor getInstance() {
        return popLayerDisplayAppMonitor;
    }

    /**
     * 初始化AppMonitor
     */
    private void initAppMonitor() {
        DimensionSet dimensionSet = DimensionSet.create();
        for (String dim : MONITOR_DIMENSIONS) {
            dimensionSet.addDimension(dim);
        }
        MeasureSet measureSet = MeasureSet.create();
        for (String measure : MONITOR_MEASURES) {
            measureSet.addMeasure(new Measure(measure));
        }
        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measureSet, dimensionSet);
    }

    /**
     * 展现性能验证开始时间
     */
    public void onDisplayBegin(String uuid) {
        // A later call replaces both the start time and the UUID that commit compares against.
        loadDisplayStartTime = System.currentTimeMillis();
        this.uuid = uuid;
    }

    /**
     * 结束时间节点
     */
    public void onDisplayEnd() {
        // Overwrites the end time on every call; unlike the start, nothing else is stored.
        loadDisplayEndTime = System.currentTimeMillis();
    }

    public void commit(String uuid) {
        // Proceeds only when both UUIDs are null or they are equal: after onDisplayBegin("a"),
        // commit("b") and commit(null) return, while commit("a") sends.
        if (this.uuid != null && !this.uuid.equals(uuid) || this.uuid == null && uuid != null) {
            return;
        }
        if (NetworkConfigCenter.isSpdyEnabled()) {
            mDimensionSet.setValue(CONNECTION_TYPE, "spdy");
        } else {
            mDimensionSet.setValue(CONNECTION_TYPE, "https");
        }
        mDimensionSet.setValue(NET_TYPE, NetWorkUtils.getNetWork());
        mDimensionSet.setValue(UUID, uuid);
        HashMap<String, Long> quotas = new HashMap<String, Long>();
        quotas.put(MONITOR_MONITOR_POINT_DISPLAY_START, loadDisplayStartTime);
        quotas.put(MONITOR_MONITOR_POINT_DISPLAY_END, loadDisplayEndTime);
        // Duration in milliseconds, so start 1000 and end 1450 send 450; if onDisplayEnd has not
        // run, the end is still 0.
        quotas.put(MONITOR_MONITOR_POINT_DISPLAY_DUR, loadDisplayEndTime - loadDisplayStartTime);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        for (String key : quotas.keySet()) {
            measureValueSet.setValue(key, quotas.get(key).longValue());
            // In debug builds each key and value is also logged under the "poplayer" tag.
            if (Global.isDebug()) {
                Log.d("poplayer", "monitor key:" + key + "value:" + quotas.get(key));

            }
        }
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, mDimensionSet, measureValueSet);
    }
}
