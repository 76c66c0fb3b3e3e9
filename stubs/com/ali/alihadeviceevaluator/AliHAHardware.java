// Stand-in for the device-evaluator SDK class AliHAHardware: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.alihadeviceevaluator;

import java.util.HashMap;
import java.util.Map;

public class AliHAHardware {
    private final Map<String, Object> values = new HashMap<>();
    private static final AliHAHardware INSTANCE = new AliHAHardware();

    public static AliHAHardware getInstance() {
        return INSTANCE;
    }

    public AliHAHardware.MemoryInfo getMemoryInfo() {
        Object v = values.get("memoryInfo");
        return v instanceof AliHAHardware.MemoryInfo ? (AliHAHardware.MemoryInfo) v : null;
    }

    public AliHAHardware.OutlineInfo getOutlineInfo() {
        Object v = values.get("outlineInfo");
        return v instanceof AliHAHardware.OutlineInfo ? (AliHAHardware.OutlineInfo) v : null;
    }

    public Object getCpuInfo() {
        Object v = values.get("cpuInfo");
        return v instanceof Object ? (Object) v : null;
    }

    public static class MemoryInfo {
        public long deviceLevel;
    }

    public static class OutlineInfo {
        public int deviceLevel;
    }
}
