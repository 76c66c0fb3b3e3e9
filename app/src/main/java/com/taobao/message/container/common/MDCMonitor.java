/*
 * Holds the module, point and dimension names for load-time monitoring and registers two timing
 * points with MsgAsyncMonitor. It also keeps a static map from id to load type, which
 * monitorLoadType fills and getLoadType reads.
 */
package com.taobao.message.container.common;

import com.taobao.message.kit.util.MsgAsyncMonitor;

import java.util.ArrayList;
import java.util.HashMap;

public class MDCMonitor {
    public static final String MONITOR_SCENE_KEY = "monitor_scene_key";
    public static final String MEA_TIME = "time";
    public static final String DIM_NAME = "name";
    public static final String DIM_LOAD_TYPE = "loadType";
    public static final String DIM_LOAD_TYPE_SERVICE = "service";
    public static final String DIM_LOAD_TYPE_COMMON = "common";
    public static final String MODULE_NAME = "MDC";
    public static final String POINT_LOAD_LAYER_TIME = "loadLayerTime";
    public static final String POINT_LOAD_COMPONENT_TIME = "loadComponentTime";
    public static final String POINT_LOAD_COMPONENT_RATE = "loadComponentRate";
    public static final String POINT_LOAD_LAYER_RATE = "loadLayerRate";

    /**
     * Keyed by id. A later monitorLoadType for the same id overwrites the earlier type, and
     * getLoadType returns null for an id never recorded.
     */
    private static HashMap<String, String> sLoadTypes = new HashMap<>();

    public static void register() {
        // Both points get the same two dimensions (name, loadType) and the single measure time;
        // only the two time points are registered here.
        ArrayList<String> dimensions = new ArrayList<>();
        dimensions.add(DIM_NAME);
        dimensions.add(DIM_LOAD_TYPE);
        ArrayList<String> measures = new ArrayList<>();
        measures.add(MEA_TIME);
        MsgAsyncMonitor.register(MODULE_NAME, POINT_LOAD_LAYER_TIME, dimensions, measures);
        MsgAsyncMonitor.register(MODULE_NAME, POINT_LOAD_COMPONENT_TIME, dimensions, measures);
    }

    public static String getLoadType(String id) {
        return sLoadTypes.get(id);
    }

    public static void monitorLoadType(String id, String loadType) {
        sLoadTypes.put(id, loadType);
    }
}
