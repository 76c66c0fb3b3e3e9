// Stand-in for the device-evaluator SDK class AliHAHardware: the device evaluation. No evaluation is made here, so every level is -1 (not known);
// the memory and CPU figures are read from the system (/proc/meminfo, Debug.MemoryInfo, the process's CPU time).
package com.ali.alihadeviceevaluator;

import java.util.HashMap;
import java.util.Map;

public class AliHAHardware {
    private static final AliHAHardware INSTANCE = new AliHAHardware();
    private final MemoryInfo memoryInfo = new MemoryInfo();
    private final OutlineInfo outlineInfo = new OutlineInfo();

    public static AliHAHardware getInstance() {
        return INSTANCE;
    }

    public MemoryInfo getMemoryInfo() {
        memoryInfo.deviceTotalMemory = readMemTotal();
        android.os.Debug.MemoryInfo pss = new android.os.Debug.MemoryInfo();
        android.os.Debug.getMemoryInfo(pss);
        memoryInfo.totalPSSMemory = pss.getTotalPss();
        memoryInfo.nativePSSMemory = pss.nativePss;
        memoryInfo.dalvikPSSMemory = pss.dalvikPss;
        return memoryInfo;
    }

    // The "MemTotal:" line of /proc/meminfo, in kB.
    private static long readMemTotal() {
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    return Long.parseLong(line.replaceAll("[^0-9]", ""));
                }
            }
        } catch (java.io.IOException | NumberFormatException e) {
            return 0;
        }
        return 0;
    }

    public OutlineInfo getOutlineInfo() {
        return outlineInfo;
    }

    // No CPU evaluation is made here: only the core count and this process's own CPU share.
    public CpuInfo getCpuInfo() {
        CpuInfo info = new CpuInfo();
        info.cpuCoreNum = Runtime.getRuntime().availableProcessors();
        long wall = android.os.SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
        if (wall > 0 && info.cpuCoreNum > 0) {
            // Percent of all cores that this process has used since it started.
            info.cpuUsageOfApp = 100f * android.os.Process.getElapsedCpuTime() / wall / info.cpuCoreNum;
        }
        return info;
    }

    public static class CpuInfo {
        public int cpuCoreNum;
        public float cpuUsageOfApp;
        public float cpuUsageOfDevcie = -1;
    }

    public static class MemoryInfo {
        public long deviceLevel = -1;
        // In kB, as /proc/meminfo and Debug.MemoryInfo give them; 0 when they can't be read.
        public long deviceTotalMemory;
        public long totalPSSMemory;
        public long nativePSSMemory;
        public long dalvikPSSMemory;
    }

    public static class OutlineInfo {
        public int deviceLevel = -1;
    }
}
