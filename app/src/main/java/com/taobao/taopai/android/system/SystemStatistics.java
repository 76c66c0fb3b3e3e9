/*
 * Builds per-CPU sysfs cpufreq paths and reads their numeric contents through
 * FileContent.readLong.
 */
package com.taobao.taopai.android.system;

import com.taobao.tixel.io.FileContent;

public class SystemStatistics {

    public static final String CPU_SCALING_CUR_FREQ = "/cpufreq/scaling_cur_freq";
    public static final String CPU_SCALING_MIN_FREQ = "/cpufreq/scaling_min_freq";
    public static final String CPU_SCALING_MAX_FREQ = "/cpufreq/scaling_max_freq";

    public static long readSystemProcessorL(int cpuIndex, String name, long defVal) {
        StringBuilder sb = new StringBuilder();
        sb.append("/sys/devices/system/cpu/cpu");
        sb.append(cpuIndex);
        // The name is appended right after the index, so it must begin with a slash as the
        // constants do; for example, index 2 with CPU_SCALING_MAX_FREQ gives
        // /sys/devices/system/cpu/cpu2/cpufreq/scaling_max_freq.
        sb.append(name);

        return FileContent.readLong(sb.toString(), defVal);
    }
}
