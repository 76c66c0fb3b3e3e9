/*
 * Times one pop-layer display and reports its start, end and duration to AppMonitor. The single
 * eager instance registers its module and point with three dimensions and three measures when the
 * class is first loaded. Callers run onDisplayBegin(uuid), then onDisplayEnd, then commit(uuid).
 * commit sends the timings together with the connection type, network type and uuid. One set of
 * fields serves every display, so a newer begin overwrites an older one, and only the most
 * recently begun uuid can be committed.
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

public final class PopLayerDisplayAppMonitor {

    private static final String MONITOR_MODULE = "home_poplayer_displayV2";
    private static final String MONITOR_POINT = "Time";

    public static final String CONNECTION_TYPE = "connectionType";
    public static final String NET_TYPE = "netType";
    public static final String UUID = "UUID";

    public static final String MONITOR_MONITOR_POINT_DISPLAY_START = "display_start";
    public static final String MONITOR_MONITOR_POINT_DISPLAY_END = "display_end";
    public static final String MONITOR_MONITOR_POINT_DISPLAY_DUR = "display_dur";

    /**
     * commit sets values under exactly these names, so a dimension or measure added here also
     * needs a value set in commit.
     */
    private static final String[] MONITOR_DIMENSIONS = new String[]{CONNECTION_TYPE, NET_TYPE,
                                                                    UUID};
    private static final String[] MONITOR_MEASURES = new String[]{MONITOR_MONITOR_POINT_DISPLAY_START,
                                                                  MONITOR_MONITOR_POINT_DISPLAY_END,
                                                                  MONITOR_MONITOR_POINT_DISPLAY_DUR};

    /**
     * Building the instance in the static initializer runs the AppMonitor registration once, on
     * first class load.
     */
    private static PopLayerDisplayAppMonitor popLayerDisplayAppMonitor = new PopLayerDisplayAppMonitor();

    /**
     * Reused across commits; each commit overwrites all three dimension values before sending.
     */
    private DimensionValueSet mDimensionSet = DimensionValueSet.create();

    /**
     * Stays 0 until onDisplayBegin, so a commit without a begin reports a start of 0 and a
     * duration equal to the end time.
     */
    private long loadDisplayStartTime = 0;

    private long loadDisplayEndTime = 0;

    /**
     * Holds the uuid from the latest onDisplayBegin and is null before any begin; it is never
     * cleared, so the same uuid can be committed repeatedly.
     */
    private String uuid;

    private PopLayerDisplayAppMonitor() {
        initAppMonitor();
    }

    public static PopLayerDisplayAppMonitor getInstance() {
        return popLayerDisplayAppMonitor;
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
     * A second begin before commit replaces both the start time and the uuid, so the earlier
     * display can no longer pass the check in commit.
     */
    public void onDisplayBegin(String uuid) {
        loadDisplayStartTime = System.currentTimeMillis();
        this.uuid = uuid;
    }

    /**
     * The end time is not tied to a uuid, so any call overwrites it, whichever display it belongs
     * to.
     */
    public void onDisplayEnd() {
        loadDisplayEndTime = System.currentTimeMillis();
    }

    /**
     * The check passes only when the uuids match or both are null. Stored "a" with commit("b") or
     * commit(null) returns early, and stored null with commit("x") also returns.
     */
    public void commit(String uuid) {
        // only commit for the display that was started last
        if (this.uuid != null && !this.uuid.equals(uuid)) {
            return;
        } else if (null == this.uuid && uuid != null) {
            return;
        }

        // The connection type reflects the SPDY switch at commit time, not at the time of the
        // display.
        if (NetworkConfigCenter.isSpdyEnabled()) {
            mDimensionSet.setValue(CONNECTION_TYPE, "spdy");
        } else {
            mDimensionSet.setValue(CONNECTION_TYPE, "https");
        }
        mDimensionSet.setValue(NET_TYPE, NetWorkUtils.getNetWork());
        mDimensionSet.setValue(UUID, uuid);

        // Example: a start of 1000 and an end of 1350 give a duration of 350. If onDisplayEnd
        // never ran, the end is 0 and the duration is negative.
        HashMap<String, Long> map = new HashMap<String, Long>();
        map.put(MONITOR_MONITOR_POINT_DISPLAY_START, loadDisplayStartTime);
        map.put(MONITOR_MONITOR_POINT_DISPLAY_END, loadDisplayEndTime);
        map.put(MONITOR_MONITOR_POINT_DISPLAY_DUR, loadDisplayEndTime - loadDisplayStartTime);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        for (String key : map.keySet()) {
            measureValueSet.setValue(key, map.get(key));
            if (Global.isDebug()) {
                Log.d("poplayer", "monitor key:" + key + "value:" + map.get(key));
            }
        }

        // Nothing is reset after sending, so the timings stay in place until the next begin or end
        // overwrites them.
        AppMonitor.Stat.commit(MONITOR_MODULE, MONITOR_POINT, mDimensionSet, measureValueSet);

    }
}
