/*
 * Times the first pop-layer config load in the process and reports it to AppMonitor as start, end
 * and duration, with dimensions for connection type, network type and config group. The single
 * eager instance registers its module and point when the class loads. onLoadConfigBegin,
 * onLoadConfigEnd and commit each act only on their first call, guarded by their own flags. commit
 * does not check that begin or end ever ran, so it sends whatever times are stored at that moment.
 */
package com.alibaba.wireless.divine_interaction.poplayer.appmonitor;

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

public final class PopLayerLoadConfigAppMonitor {

    private static final String MONITOR_MODULE = "home_poplayer_loadconfigV2";
    private static final String MONITOR_POINT = "Time";

    public static final String CONNECTION_TYPE = "connectionType";
    public static final String NET_TYPE = "netType";
    public static final String CONFIGGROUP = "configGroup";

    public static final String MONITOR_MONITOR_POINT_LOAD_CONFIG_START = "load_config_start";
    public static final String MONITOR_MONITOR_POINT_LOAD_CONFIG_END = "load_config_end";
    public static final String MONITOR_MONITOR_POINT_LOAD_CONFIG_DUR = "load_config_dur";

    private static final String[] MONITOR_DIMENSIONS = new String[]{CONNECTION_TYPE, NET_TYPE,
                                                                    CONFIGGROUP};
    private static final String[] MONITOR_MEASURES = new String[]{MONITOR_MONITOR_POINT_LOAD_CONFIG_START,
                                                                  MONITOR_MONITOR_POINT_LOAD_CONFIG_END,
                                                                  MONITOR_MONITOR_POINT_LOAD_CONFIG_DUR};

    private static PopLayerLoadConfigAppMonitor popLayerLoadConfigAppMonitor = new PopLayerLoadConfigAppMonitor();

    /**
     * Reused by the single commit, which fills all three dimension values before sending.
     */
    private DimensionValueSet mDimensionSet = DimensionValueSet.create();

    private long loadConfigStartTime = 0;

    private long loadConfigEndTime = 0;

    // each stage is recorded only once
    private boolean firstStart = false;
    /**
     * These flags switch to true on first use and are never cleared, so a later config load in the
     * same process is neither timed nor reported.
     */
    private boolean firstEnd = false;
    private boolean firstCommit = false;

    private PopLayerLoadConfigAppMonitor() {
        initAppMonitor();
    }

    public static PopLayerLoadConfigAppMonitor getInstance() {
        return popLayerLoadConfigAppMonitor;
    }

    private void initAppMonitor() {

        DimensionSet dimensionSet = DimensionSet.create();
        for (String name : MONITOR_DIMENSIONS) {
            dimensionSet.addDimension(name);
        }
        MeasureSet measureSet = MeasureSet.create();
        for (String name : MONITOR_MEASURES) {
            measureSet.addMeasure(new Measure(name));
        }

        AppMonitor.register(MONITOR_MODULE, MONITOR_POINT, measureSet, dimensionSet);
    }

    /**
     * The first begin sets the start time; later calls leave it unchanged.
     */
    public void onLoadConfigBegin() {
        if (firstStart) {
            return;
        }
        firstStart = true;
        loadConfigStartTime = System.currentTimeMillis();
    }

    /**
     * This runs independently of begin; an end recorded before any begin leaves the start at 0, so
     * the duration equals the end time.
     */
    public void onLoadConfigEnd() {
        if (firstEnd) {
            return;
        }
        firstEnd = true;
        loadConfigEndTime = System.currentTimeMillis();
    }

    /**
     * The flag is set before anything is sent, so a commit that fails partway is not retried by a
     * later call.
     */
    public void commit(String configGroup) {
        if (firstCommit) {
            return;
        }
        firstCommit = true;

        // The connection type is read when commit runs, not when the load happened.
        if (NetworkConfigCenter.isSpdyEnabled()) {
            mDimensionSet.setValue(CONNECTION_TYPE, "spdy");
        } else {
            mDimensionSet.setValue(CONNECTION_TYPE, "https");
        }
        mDimensionSet.setValue(CONFIGGROUP, configGroup);
        mDimensionSet.setValue(NET_TYPE, NetWorkUtils.getNetWork());

        // Example: a start of 1000 and an end of 1800 give a duration of 800. A commit before
        // onLoadConfigEnd sends an end of 0 and a duration of -1000, and any later end is recorded
        // but never sent.
        HashMap<String, Long> map = new HashMap<String, Long>();
        map.put(MONITOR_MONITOR_POINT_LOAD_CONFIG_START, loadConfigStartTime);
        map.put(MONITOR_MONITOR_POINT_LOAD_CONFIG_END, loadConfigEndTime);
        map.put(MONITOR_MONITOR_POINT_LOAD_CONFIG_DUR, loadConfigEndTime - loadConfigStartTime);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        for (String key : map.keySet()) {
            measureValueSet.setValue(key, map.get(key));
            // The per-measure logging happens only in debug builds, as Global.isDebug reports.
            if (Global.isDebug()) {
                Log.d("poplayer", "monitor key:" + key + "value:" + map.get(key));
            }
        }

        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, mDimensionSet, measureValueSet);

    }
}
