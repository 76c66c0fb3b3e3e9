/*
 * Samples CPU tick counters from the Linux proc files and turns the change between two samples
 * into the share of all device CPU time used by the current process. getCpuUsage drives each
 * sample. readSystemCpuUsage fills system_after from the aggregate "cpu " line of /proc/stat,
 * readAlipayCpuUsage fills app_after from /proc/<pid>/stat, and getAlipayCpuUsage divides the
 * process delta by the device delta. The after snapshots are then copied into the before
 * snapshots, so each call measures the interval since the previous call. The first call only
 * primes that baseline and returns null, and isEnableCpu reports whether /proc/stat can be used on
 * this device.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class CpuCollector {

    /**
     * One reading of cumulative counters in clock ticks. Only the fields assigned by the two read
     * methods ever move from zero, and deviceUptimeMillis is filled from
     * System.currentTimeMillis() rather than from a tick count.
     */
    private static class CpuSnapshot {
        public long userTime = 0L;
        public long systemTime = 0L;
        public long niceTime = 0L;
        public long idleTime = 0L;
        public long iowaitTime = 0L;
        public long irqTime = 0L;
        public long softirqTime = 0L;
        public long stealstolenTime = 0L;
        public long guestTime = 0L;
        public long guestNiceTime = 0L;
        public long childrenUserTime = 0L;
        public long childrenSystemTime = 0L;
        public long deviceUptimeMillis = 0L;

        static {
            Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
        }
    }

    public static final String TAG;
    /**
     * Baseline and latest readings for the whole device and for this process. getCpuUsage
     * subtracts each before from its after, then overwrites the before field by field.
     */
    private CpuSnapshot system_before = new CpuSnapshot();
    private CpuSnapshot app_before = new CpuSnapshot();
    private CpuSnapshot system_after = new CpuSnapshot();
    private CpuSnapshot app_after = new CpuSnapshot();
    /**
     * Created by the first isEnableCpu call and then caches its answer; it stays null until that
     * call.
     */
    private AtomicBoolean bReadCpuFile;
    /**
     * True until the first getCpuUsage call has taken a baseline sample.
     */
    public boolean isFirst = true;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
        TAG = "TraceDebugLog_" + CpuCollector.class.getSimpleName();
    }

    /**
     * Probes /proc/stat once and caches the result, so later calls return the same answer even if
     * the file's state changes. It answers false from Android O onward regardless of the file,
     * which matches readSystemCpuUsage skipping the read there. If the probe throws after the flag
     * was created, the flag keeps its default false and later calls return false.
     */
    public boolean isEnableCpu() {
        try {
            if (bReadCpuFile != null) {
                return bReadCpuFile.get();
            }
            bReadCpuFile = new AtomicBoolean();
            File file = new File("/proc/stat");
            if (file.exists() && file.canRead() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                bReadCpuFile.set(true);
                return true;
            } else {
                bReadCpuFile.set(false);
                return false;
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
            return false;
        }
    }

    /**
     * Synchronized because every call reads and rewrites all four shared snapshots. Returns null
     * on the first call and on any thrown error; otherwise it returns the whole-number percentage
     * as a string.
     */
    public synchronized String getCpuUsage() {
        try {
            int app_pid = android.os.Process.myPid();

            // Priming pass: reads both sources, then copies after into before so that the next
            // call has a baseline to subtract from.
            if (isFirst) {
                long deviceUptimeMillis = System.currentTimeMillis();
                this.readSystemCpuUsage(deviceUptimeMillis);
                this.readAlipayCpuUsage(app_pid, deviceUptimeMillis);
                app_before.userTime = app_after.userTime;
                app_before.systemTime = app_after.systemTime;
                app_before.niceTime = app_after.niceTime;
                app_before.idleTime = app_after.idleTime;
                app_before.iowaitTime = app_after.iowaitTime;
                app_before.irqTime = app_after.irqTime;
                app_before.softirqTime = app_after.softirqTime;
                app_before.stealstolenTime = app_after.stealstolenTime;
                app_before.guestTime = app_after.guestTime;
                app_before.guestNiceTime = app_after.guestNiceTime;
                app_before.childrenUserTime = app_after.childrenUserTime;
                app_before.childrenSystemTime = app_after.childrenSystemTime;
                app_before.deviceUptimeMillis = app_after.deviceUptimeMillis;
                system_before.userTime = system_after.userTime;
                system_before.systemTime = system_after.systemTime;
                system_before.niceTime = system_after.niceTime;
                system_before.idleTime = system_after.idleTime;
                system_before.iowaitTime = system_after.iowaitTime;
                system_before.irqTime = system_after.irqTime;
                system_before.softirqTime = system_after.softirqTime;
                system_before.stealstolenTime = system_after.stealstolenTime;
                system_before.guestTime = system_after.guestTime;
                system_before.guestNiceTime = system_after.guestNiceTime;
                system_before.childrenUserTime = system_after.childrenUserTime;
                system_before.childrenSystemTime = system_after.childrenSystemTime;
                system_before.deviceUptimeMillis = system_after.deviceUptimeMillis;
                isFirst = false;
                return null;
            } else {
                // Both readers stamp the same timestamp. If a read fails, its after snapshot keeps
                // its earlier values, so that source contributes a zero delta. On Android O and
                // later the system snapshots never change, so totalCircle is 0 and the result is
                // "0".
                long deviceUptimeMillis = System.currentTimeMillis();
                this.readSystemCpuUsage(deviceUptimeMillis);
                this.readAlipayCpuUsage(app_pid, deviceUptimeMillis);

                // compute the total cpu usage circle of the device
                long totalCircle = system_after.userTime - system_before.userTime
                        + system_after.niceTime - system_before.niceTime
                        + system_after.systemTime - system_before.systemTime
                        + system_after.idleTime - system_before.idleTime
                        + system_after.iowaitTime - system_before.iowaitTime
                        + system_after.irqTime - system_before.irqTime
                        + system_after.softirqTime - system_before.softirqTime
                        + system_after.stealstolenTime - system_before.stealstolenTime
                        + system_after.guestTime - system_before.guestTime
                        + system_after.guestNiceTime - system_before.guestNiceTime;

                // compute the cpu usage of alipay process
                long rate = this.getAlipayCpuUsage(app_before, app_after, totalCircle);

                // Move the baseline forward so the next call measures only the time since this
                // one.
                app_before.userTime = app_after.userTime;
                app_before.systemTime = app_after.systemTime;
                app_before.niceTime = app_after.niceTime;
                app_before.idleTime = app_after.idleTime;
                app_before.iowaitTime = app_after.iowaitTime;
                app_before.irqTime = app_after.irqTime;
                app_before.softirqTime = app_after.softirqTime;
                app_before.stealstolenTime = app_after.stealstolenTime;
                app_before.guestTime = app_after.guestTime;
                app_before.guestNiceTime = app_after.guestNiceTime;
                app_before.childrenUserTime = app_after.childrenUserTime;
                app_before.childrenSystemTime = app_after.childrenSystemTime;
                app_before.deviceUptimeMillis = app_after.deviceUptimeMillis;
                system_before.userTime = system_after.userTime;
                system_before.systemTime = system_after.systemTime;
                system_before.niceTime = system_after.niceTime;
                system_before.idleTime = system_after.idleTime;
                system_before.iowaitTime = system_after.iowaitTime;
                system_before.irqTime = system_after.irqTime;
                system_before.softirqTime = system_after.softirqTime;
                system_before.stealstolenTime = system_after.stealstolenTime;
                system_before.guestTime = system_after.guestTime;
                system_before.guestNiceTime = system_after.guestNiceTime;
                system_before.childrenUserTime = system_after.childrenUserTime;
                system_before.childrenSystemTime = system_after.childrenSystemTime;
                system_before.deviceUptimeMillis = system_after.deviceUptimeMillis;
                return String.valueOf(rate);
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
            return null;
        }
    }

    /**
     * Reads the whole file line by line and re-adds a "\n" after each line, so a non-empty file
     * always ends in a newline. Returns null for an empty path or on any read error. The file is
     * closed in finally whether or not reading succeeded.
     */
    private String file2String(String Path) {
        if (TextUtils.isEmpty(Path)) {
            return null;
        }

        RandomAccessFile raFile = null;
        try {
            raFile = new RandomAccessFile(Path, "r");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.setLength(0);

            String line;
            while (true) {
                line = raFile.readLine();
                if (line != null) {
                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                } else {
                    break;
                }
            }

            line = stringBuilder.toString();
            return line;
        } catch (Throwable ex) {
            RVLogger.e(TAG, "file2String, can't read file, path: " + Path, ex);
            return null;
        } finally {
            if (raFile != null) {
                try {
                    raFile.close();
                } catch (IOException ioe) {
                    RVLogger.e(TAG, ioe);
                }
            }
        }
    }

    /**
     * Sums the process's user, system, and waited-for-children user and system tick deltas, and
     * scales the sum against the device's total tick delta, truncating to a whole percent. For
     * example, 30 process ticks out of 600 device ticks gives 30 * 100 / 600 = 5. A zero or
     * negative device delta, or a negative process delta, yields 0 instead of dividing.
     */
    private long getAlipayCpuUsage(CpuSnapshot cpuSnapshot_before, CpuSnapshot cpuSnapshot_after, long totalCircle) {
        long cpuCircle = 0L;

        cpuCircle = (cpuSnapshot_after.userTime - cpuSnapshot_before.userTime
                + cpuSnapshot_after.systemTime - cpuSnapshot_before.systemTime
                + cpuSnapshot_after.childrenUserTime - cpuSnapshot_before.childrenUserTime
                + cpuSnapshot_after.childrenSystemTime - cpuSnapshot_before.childrenSystemTime);

        if (totalCircle > 0 && cpuCircle >= 0) {
            return cpuCircle * 100L / totalCircle;
        } else {
            return 0L;
        }
    }

    /**
     * Fields 14 to 17 of /proc/<pid>/stat (zero-based indexes 13 to 16) are utime, stime, cutime
     * and cstime, so at least 17 fields are required. A parse failure is logged, and any fields
     * not yet assigned keep their earlier values.
     */
    private void readAlipayCpuUsage(int pid, long deviceUptimeMillis) {
        String cpuFile = "/proc/" + pid + "/stat";
        String cpuStat = this.file2String(cpuFile);
        if (!TextUtils.isEmpty(cpuStat)) {
            String[] cpuSta_pid = this.extractNonDeviceStatFileContent(cpuStat);
            if (cpuSta_pid == null || cpuSta_pid.length < 17) {
                RVLogger.e(TAG, "cpu data length exception");
            } else {
                try {
                    app_after.userTime = Long.parseLong(cpuSta_pid[13]);
                    app_after.systemTime = Long.parseLong(cpuSta_pid[14]);
                    app_after.childrenUserTime = Long.parseLong(cpuSta_pid[15]);
                    app_after.childrenSystemTime = Long.parseLong(cpuSta_pid[16]);
                    app_after.deviceUptimeMillis = deviceUptimeMillis;
                } catch (NumberFormatException e) {
                    RVLogger.e(TAG, "cpu data format exception");
                }
            }
        } else {
            RVLogger.e(TAG, "readCpuStatus, empty alipay cpu usage status");
        }
    }

    /**
     * Returns at once on Android O and later, leaving the system snapshot unchanged. In the split
     * "cpu " line, index 0 is the label and indexes 1 to 9 are user, nice, system, idle, iowait,
     * irq, softirq, steal and guest ticks, so at least 10 tokens are needed.
     */
    private void readSystemCpuUsage(long deviceUptimeMillis) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        String cpuFile = "/proc/stat";
        String cpuStat = this.file2String(cpuFile);
        if (!TextUtils.isEmpty(cpuStat)) {
            String[] cpuSta_all = this.extractDeviceStatFileForCpuLine(cpuStat);
            if (cpuSta_all == null) {
                RVLogger.e(TAG, "readCpuStatus, can't find system cpu usage status");
            } else if (cpuSta_all.length < 10) {
                RVLogger.e(TAG, "cpu data length exception");
            } else {

                try {
                    system_after.userTime = Long.parseLong(cpuSta_all[1]);
                    system_after.niceTime = Long.parseLong(cpuSta_all[2]);
                    system_after.systemTime = Long.parseLong(cpuSta_all[3]);
                    system_after.idleTime = Long.parseLong(cpuSta_all[4]);
                    system_after.iowaitTime = Long.parseLong(cpuSta_all[5]);
                    system_after.irqTime = Long.parseLong(cpuSta_all[6]);
                    system_after.softirqTime = Long.parseLong(cpuSta_all[7]);
                    system_after.stealstolenTime = Long.parseLong(cpuSta_all[8]);
                    system_after.guestTime = Long.parseLong(cpuSta_all[9]);
                    system_after.deviceUptimeMillis = deviceUptimeMillis;
                } catch (NumberFormatException e) {
                    RVLogger.e(TAG, "cpu data format exception");
                }

            }
        } else {
            RVLogger.e(TAG, "readCpuStatus, empty system cpu usage status");
        }
    }

    /**
     * The second field of a process stat line is the command name in parentheses, and that name
     * may itself contain spaces. The text between the first '(' (char code 40) and the last ')'
     * (41) is cut out and replaced by "X", so a whitespace split keeps field positions; the real
     * name is then put back at index 1. For example, "123 (my app) S 1 ..." becomes "123 X S 1
     * ..." and then ["123", "my app", "S", "1", ...]. With no parentheses, the -1 index makes
     * substring throw, and getCpuUsage catches that.
     */
    private String[] extractNonDeviceStatFileContent(String cpuStat) {
        String cmd = null;
        int firstIndex = cpuStat.indexOf(40);
        int lastIndex = cpuStat.lastIndexOf(41);
        String left = cpuStat.substring(0, firstIndex);
        cmd = cpuStat.substring(firstIndex + 1, lastIndex);
        String right = cpuStat.substring(lastIndex + 1);
        String cpuSta_pid_merged = left + "X" + right;
        String[] cpuSta_pid = cpuSta_pid_merged.split("\\s");
        if (cpuSta_pid.length > 1) {
            cpuSta_pid[1] = cmd;
            return cpuSta_pid;
        } else {
            return null;
        }
    }

    /**
     * Returns the tokens of the first line starting with "cpu ". The trailing space skips per-core
     * lines such as "cpu0". The split on runs of whitespace keeps the double space after the label
     * from producing an empty token. Returns null if no such line exists.
     */
    private String[] extractDeviceStatFileForCpuLine(String cpuStat) {
        String[] allStatLines = cpuStat.split("\\n");
        String[] lines = allStatLines;
        int lineCount = allStatLines.length;

        for (int index = 0; index < lineCount; ++index) {
            String cpuLine = lines[index];
            if (cpuLine.startsWith("cpu ")) {
                return cpuLine.split("\\s+");
            }
        }

        return null;
    }

}
