/*
 * Reads Linux procfs and sysfs text files to report device-wide and per-process CPU and memory
 * figures. Each reader opens its file, finds one line or field, parses the digits, and returns 0
 * or an empty string when the file can't be opened or read, logging under one tag. getSysCpuRate
 * and getAppCpuRate build percentages from getTotalCpuTime, getCpuIdleTime and getAppCpuTime. The
 * app rate takes two samples 360 ms apart. No state is kept between calls.
 */
package com.alibaba.wireless.logcenter;

import com.alibaba.wireless.core.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Utils for statistics of cpu and memory.
 */

public class LogStatInfo {
    private static final String TAG = "LogStatInfo";
    /**
     * Reads only cpu0's cpuinfo_max_freq and returns its first line trimmed, or "" when the file
     * is missing or unreadable.
     */
    public static String getMaxCpuFreq() {
        String result = "";
        try {
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            BufferedReader localBufferedReader = new BufferedReader(fr);
            result = localBufferedReader.readLine().trim();
            localBufferedReader.close();
        }
        catch (FileNotFoundException ex) {
            Log.e(TAG, "FileNotFoundException");
        }
        catch (IOException ex) {
            Log.e(TAG, "IOException");
        }
        return result;
    }

    /**
     * With matches() the whole string must be digits, and because of "*" an empty string also
     * matches, which is why getCpuNum checks the length first; "12" gives true, "freq" gives
     * false.
     */
    public static boolean isNumeric(String str)
    {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Counts entries whose name is "cpu" followed only by digits. With cpu0 to cpu7 plus cpufreq
     * and cpuidle present the result is 8, since the last two fail the numeric test.
     */
    public static int getCpuNum() {
        int cpus = 0;
        String path = "/sys/devices/system/cpu";
        File fp = new File(path);
        File[] files = fp.listFiles();
        for (File f : files) {
            String name = f.getName();
            if (name.startsWith("cpu")) {
                // Strips the "cpu" prefix; a bare "cpu" entry leaves "" and is rejected by the
                // length check.
                String target = name.substring(3);
                if (target.length() > 0 && isNumeric(target)) {
                    if (Integer.parseInt(target) >= 0) {
                        cpus++;
                    }
                }
            }
        }
        return cpus;
    }

    /**
     * Scans /proc/meminfo for the MemTotal line and returns its number in the file's own unit, so
     * "MemTotal:   3882620 kB" gives 3882620; returns 0 when the line is absent or the file can't
     * be read.
     */
    public static int getTotalMemory() {
        String str1 = "/proc/meminfo";
        String str2;
        int totalMem = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            while ((str2 = localBufferedReader.readLine()) != null) {
                if(str2.startsWith("MemTotal"))
                {
                    String digits = "";
                    str2 = str2.trim();
                    for (int i = 0; i < str2.length(); i++) {
                        // 0x30 to 0x39 are the characters '0' to '9'. Every digit on the line is
                        // joined into one string, so the result is right only while the line holds
                        // a single number.
                        if (str2.charAt(i) >= 0x30 && str2.charAt(i) <= 0x39) {
                            digits += str2.charAt(i);
                        }
                    }
                    totalMem = Integer.parseInt(digits);
                    break;
                }
            }
            localBufferedReader.close();
        }
        catch (FileNotFoundException ex) {
            Log.e(TAG, "FileNotFoundException");
        }
        catch (IOException ex) {
            Log.e(TAG, "IOException");
        }

        return totalMem;
    }

    /**
     * Same parsing as getTotalMemory but for the MemFree line; the int result is widened to long
     * on return.
     */
    public static long getSysFreeMemory() {
        String str1 = "/proc/meminfo";
        String str2;
        int freeMem = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);

            while ((str2 = localBufferedReader.readLine()) != null) {
                if(str2.startsWith("MemFree"))
                {
                    String digits = "";
                    str2 = str2.trim();
                    for (int i = 0; i < str2.length(); i++) {
                        if (str2.charAt(i) >= 0x30 && str2.charAt(i) <= 0x39) {
                            digits += str2.charAt(i);
                        }
                    }
                    freeMem = Integer.parseInt(digits);
                    break;
                }
            }
            localBufferedReader.close();
        }
        catch (FileNotFoundException ex) {
            Log.e(TAG, "FileNotFoundException");
        }
        catch (IOException ex) {
            Log.e(TAG, "IOException");
        }
        return freeMem;
    }

    public static String getCurrentTime() {
        // "hh" is the 12-hour clock with no AM/PM marker, so 01:00 and 13:00 both print as 01.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        Date curDate = new Date(System.currentTimeMillis());
        // The returned stamp always ends with a " - " separator.
        return formatter.format(curDate) + " - ";
    }

    /**
     * Busy share is 1 minus idle over total of the cumulative /proc/stat counters, truncated to
     * two decimals: idle 800 and total 1000 give i = 0.8, then (int)(0.2 * 10000) = 2000, giving
     * 20.0. If both reads fail, 0.0/0 is NaN, the int cast yields 0, and the result is 0.0.
     */
    public static double getSysCpuRate() {
        int rate;
        double i = getCpuIdleTime() * 1.0 / getTotalCpuTime();
        rate = (int)((1.0 - i) * 100.0 * 100.0);
        return rate / 100.0;
    }
    
    /**
     * Divides the process's jiffy growth by the whole CPU's jiffy growth over the sleep, as a
     * percentage truncated to two decimals. If the total grows by 200 and the app by 30,
     * 100*30/200 = 15, which becomes 1500 and returns 15.0.
     */
    public static double getAppCpuRate(int pid) {
        int curRate = 0;
        float clockRate;
        float totalCpu1 = getTotalCpuTime();
        float appCpu1 = getAppCpuTime(pid);

        try {
            // The pause lets both counters advance between samples; if the sleep is interrupted,
            // it is logged and the second sample is taken at once.
            Thread.sleep(360);
        }
        catch (Exception e) {
            Log.e(TAG, "sleep failed");
        }
        float totalCpu2 = getTotalCpuTime();
        float appCpu2 = getAppCpuTime(pid);

        clockRate = 100 * (appCpu2 - appCpu1) / (totalCpu2 - totalCpu1);
        curRate = (int)(clockRate * 100.0);

        return curRate / 100.0;
    }

    /**
     * The aggregate "cpu" line of /proc/stat has two spaces after the label, so split(" ") puts an
     * empty token at index 1. Indices 2 to 8 are then user, nice, system, idle, iowait, irq and
     * softirq, and their sum includes idle. Fewer than 9 tokens gives 0.
     */
    public static long getTotalCpuTime() {
        long ret = 0;

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String rateStr = reader.readLine();
            reader.close();
            String[] rateStrs = rateStr.split(" ");

            if (rateStrs != null) {
                if (rateStrs.length >= 9) {
                    ret = Long.parseLong(rateStrs[2]) + Long.parseLong(rateStrs[3]) + Long.parseLong(rateStrs[4])
                            + Long.parseLong(rateStrs[5]) + Long.parseLong(rateStrs[6]) + Long.parseLong(rateStrs[7])
                            + Long.parseLong(rateStrs[8]);
                }
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "read /proc/stat FileNotFoundException");
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "read /proc/stat failed");
        }

        return ret;
    }

    /**
     * Uses the same split layout as getTotalCpuTime, where index 5 is the idle field, one of the
     * terms in that method's sum.
     */
    public static long getCpuIdleTime() {
        long ret = 0;

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String rateStr = reader.readLine();
            reader.close();
            String[] rateStrs = rateStr.split(" ");

            if (rateStrs != null) {
                if (rateStrs.length >= 6) {
                    ret = Long.parseLong(rateStrs[5]);
                }
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "read /proc/stat FileNotFoundException");
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "read /proc/stat failed");
        }

        return ret;
    }

    /**
     * Sums tokens 13 to 16 of the space-split /proc/<pid>/stat line. Returns 0 when there are
     * fewer than 18 tokens or the file cannot be read.
     */
    public static long getAppCpuTime(int pid) {
        long ret = 0;

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String cpuRate = reader.readLine();
            reader.close();

            String[] cpuRates = cpuRate.split(" ");

            if (cpuRates != null) {
                if (cpuRates.length >= 18) {
                    // Under /proc/<pid>/stat's layout, tokens 13 to 16 are utime, stime, cutime
                    // and cstime in clock ticks, so this sum counts CPU time of the process and
                    // its waited-for children.
                    ret = Long.parseLong(cpuRates[13]) + Long.parseLong(cpuRates[14]) + Long.parseLong(cpuRates[15])
                            + Long.parseLong(cpuRates[16]);
                }
            }
        }
        catch (FileNotFoundException e) {
            Log.e(TAG, "read /proc/" + pid + "/stat failed FileNotFoundException");
        }
        catch (IOException e) {
            Log.e(TAG, "read /proc/" + pid + "/stat failed");
        }

        return ret;
    }
    
    /**
     * Returns the number on the VmRSS line of /proc/<pid>/status, read digit by digit like
     * getTotalMemory, in the file's kB unit; returns 0 when the line is absent or the file can't
     * be read.
     */
    public static int getAppUsedMem(int pid) {
        String str1 = "/proc/" + pid + "/status";
        String str2;
        int processMem = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            while ((str2 = localBufferedReader.readLine()) != null) {
                if(str2.startsWith("VmRSS"))
                {
                    String digits = "";
                    str2 = str2.trim();
                    for (int i = 0; i < str2.length(); i++) {
                        if (str2.charAt(i) >= 0x30 && str2.charAt(i) <= 0x39) {
                            digits += str2.charAt(i);
                        }
                    }
                    processMem = Integer.parseInt(digits);
                    break;
                }
            }
            localBufferedReader.close();
        }
        catch (FileNotFoundException ex) {
            Log.e(TAG, "FileNotFoundException");
        }
        catch (IOException ex) {
            Log.e(TAG, "IOException");
        }
        return processMem;
    }

    public static int getCurrentPid() {
        return android.os.Process.myPid();
    }

}
