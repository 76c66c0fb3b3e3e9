// Stand-in for the class com.taobao.taolive.sdk.utils.CpuUtil of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Reads the CPU count and each core's highest frequency from the kernel's files under /sys.
package com.taobao.taolive.sdk.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Pattern;

public class CpuUtil {
    private static final String CPU_DIR = "/sys/devices/system/cpu/";
    private static final Pattern CPU_NAME = Pattern.compile("cpu[0-9]+");

    public CpuUtil() {
    }

    /** The number of cores the kernel lists (cpu0, cpu1, ...); the runtime's count when none is listed. */
    public static int getNumCores() {
        File[] cores = new File(CPU_DIR).listFiles((dir, name) -> CPU_NAME.matcher(name).matches());
        if (cores == null || cores.length == 0) {
            return Runtime.getRuntime().availableProcessors();
        }
        return cores.length;
    }

    /** The highest frequency of core {@code index} in kHz, as the kernel writes it; "0" when it cannot be read. */
    public static String getMaxCpuFreq(int index) {
        File file = new File(CPU_DIR + "cpu" + index + "/cpufreq/cpuinfo_max_freq");
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? "0" : line.trim();
        } catch (IOException e) {
            return "0";
        }
    }
}
