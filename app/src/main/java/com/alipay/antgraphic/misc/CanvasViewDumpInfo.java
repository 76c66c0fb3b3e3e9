/*
 * Builds a snapshot of canvas start-up timings and the backend in use from a serialized string.
 * deserialize passes the input to CanvasUtil.deserializeNative to get a key-value map, then reads
 * two integer costs and one string by the key constants above.
 */
package com.alipay.antgraphic.misc;

import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

public class CanvasViewDumpInfo {
    public static final String INIT_CANVAS_CORE_COST = "initCanvasContextCost";
    public static final String INIT_EGL_COST = "initEGLCost";
    public static final String USED_BACKEND_TYPE = "usedBackendType";
    public int initCanvasCoreCost;
    public int initEGLCost;
    public String usedBackendType;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    public static CanvasViewDumpInfo deserialize(String input) {
        Map<String, String> rawData = CanvasUtil.deserializeNative(input);
        // Callers must handle null here; a map that only lacks some keys still yields an object,
        // holding whatever CanvasUtil returns for a missing key.
        if (rawData == null || rawData.isEmpty()) {
            return null;
        }
        CanvasViewDumpInfo viewInfo = new CanvasViewDumpInfo();
        viewInfo.initCanvasCoreCost = CanvasUtil.getMapIntValue(rawData, INIT_CANVAS_CORE_COST);
        viewInfo.initEGLCost = CanvasUtil.getMapIntValue(rawData, INIT_EGL_COST);
        viewInfo.usedBackendType = CanvasUtil.getMapStringValue(rawData, USED_BACKEND_TYPE);
        return viewInfo;
    }
}
