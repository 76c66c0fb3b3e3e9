// Stand-in for the telescope performance SDK class CpuTracker: samples CPU use from /proc (the system's /proc/stat and
// this process's /proc/self/stat); where the system hides /proc/stat, the shares read 0.
package com.ali.telescope.util.process;

import com.ali.telescope.internal.plugins.cpu.CpuRecord;

import java.io.BufferedReader;
import java.io.FileReader;

public class CpuTracker {

    private static long lastTotal = -1;
    private static long lastIdle;
    private static long lastMine;

    /** A sample of the CPU share used since the previous call (0 on the first call). */
    public static synchronized CpuRecord generateCpuStat() {
        CpuRecord record = new CpuRecord();
        record.timeStamp = System.currentTimeMillis();
        long[] sys = readSystem();
        long mine = readSelf();
        if (sys != null) {
            long total = sys[0];
            long idle = sys[1];
            if (lastTotal >= 0 && total > lastTotal) {
                long dTotal = total - lastTotal;
                record.sysTotalCpuPercent = (short) (100 * (dTotal - (idle - lastIdle)) / dTotal);
                if (mine >= 0) {
                    record.myPidCpuPercent = (short) (100 * (mine - lastMine) / dTotal);
                }
            }
            lastTotal = total;
            lastIdle = idle;
            lastMine = mine;
        }
        return record;
    }

    /** Total and idle jiffies of all CPUs, or null when /proc/stat cannot be read. */
    private static long[] readSystem() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
            return new long[]{total, idle};
        } catch (Exception e) {
            return null;
        }
    }

    /** User plus system jiffies of this process, or -1 when unreadable. */
    private static long readSelf() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            // Fields after the command name (which ends with ')'): utime and stime are the 12th and
            // 13th of them.
            String[] parts = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
            return Long.parseLong(parts[11]) + Long.parseLong(parts[12]);
        } catch (Exception e) {
            return -1;
        }
    }
}
