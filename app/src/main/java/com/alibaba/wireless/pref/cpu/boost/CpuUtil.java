package com.alibaba.wireless.pref.cpu.boost;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.pref.cpu.PrefCatCpu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class CpuUtil {
    private static transient ISurgeon $surgeonFlag;
    public static final String SYS_CPU_DIR_PATH = "/sys/devices/system/cpu/";

    public static void logCpuFreq() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
        int cpuCount = PrefCatCpu.getCpuCount();
        if (cpuCount > 0) {
            for (int i = 0; i < cpuCount; i++) {
                File file = new File(SYS_CPU_DIR_PATH + "cpu" + i + "/cpufreq/scaling_cur_freq");
                File file2 = new File(SYS_CPU_DIR_PATH + "cpu" + i + "/cpufreq/cpuinfo_min_freq");
                File file3 = new File(SYS_CPU_DIR_PATH + "cpu" + i + "/cpufreq/cpuinfo_max_freq");
                Log.d("Pref.CPU", "cpu" + i + " --- cur: " + readFromFile(file) + " min: " + readFromFile(file2) + " max: " + readFromFile(file3));
            }
        }
    }

    private static String readFromFile(File file) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{file});
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (IOException unused) {
        }
        return sb.toString();
    }
}
