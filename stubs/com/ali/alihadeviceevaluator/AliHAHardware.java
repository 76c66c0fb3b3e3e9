// Stand-in for the device-evaluator SDK class AliHAHardware: the device evaluation. No evaluation is made here, so every level is -1 (not known).
package com.ali.alihadeviceevaluator;

import java.util.HashMap;
import java.util.Map;

public class AliHAHardware {
    private static final AliHAHardware INSTANCE = new AliHAHardware();
    private final MemoryInfo memoryInfo = new MemoryInfo();
    private final OutlineInfo outlineInfo = new OutlineInfo();
    private final CpuInfo cpuInfo = new CpuInfo();

    public static AliHAHardware getInstance() {
        return INSTANCE;
    }

    public MemoryInfo getMemoryInfo() {
        return memoryInfo;
    }

    public OutlineInfo getOutlineInfo() {
        return outlineInfo;
    }

    /** The processor count is read from the runtime; no CPU usage is measured here. */
    public CpuInfo getCpuInfo() {
        return cpuInfo;
    }

    public static class CpuInfo {
        public int cpuCoreNum = Runtime.getRuntime().availableProcessors();
        public float cpuUsageOfDevcie = -1;
    }

    public static class MemoryInfo {
        public long deviceLevel = -1;
    }

    public static class OutlineInfo {
        public int deviceLevel = -1;
    }
}
