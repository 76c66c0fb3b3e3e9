/*
 * Samples the process's memory, battery level and CPU share and delivers them in a PerformanceInfo
 * to a listener. recordPerformanceInfo waits 150 ms on the handler of the thread that built the
 * capturer, then runs collectPerformance in an AsyncTask. That task reads total PSS from
 * ActivityManager and the battery percentage from BatteryManager. CPU usage comes from two reads
 * of /proc/stat and /proc/<pid>/stat, taken 200 ms apart through the hidden Process.readProcFile
 * method. Read failures are logged and turned into zeros rather than thrown.
 */
package com.taobao.taopai.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;

import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.tixel.logging.Log;

import java.lang.reflect.Method;

public class PerformanceCapturer {
    private static final String TAG = "Tracking";
    /**
     * Positions of utime and stime in the long output of PROCESS_STATS_FORMAT, matching the
     * indices getProcessCpuTime reads.
     */
    static final int PROCESS_STAT_UTIME = 2;
    static final int PROCESS_STAT_STIME = 3;

    /**
     * Format flags in the bit layout that Process.readProcFile expects: split on spaces, strip
     * parentheses, combine repeated separators, and output the field as a long.
     */
    public static final int PROC_SPACE_TERM = 1 << 5;
    public static final int PROC_PARENS = 1 << 9;
    public static final int PROC_COMBINE = 1 << 8;
    public static final int PROC_OUT_LONG = 1 << 13;

    private Context mContext;
    private Handler mHandler;
    private BatteryManager mBatteryManager;

    /**
     * Only fields flagged PROC_OUT_LONG are written, in order, so the output holds minflt, majflt,
     * utime and stime at indices 0 to 3.
     */
    private static final int[] PROCESS_STATS_FORMAT = new int[]{
            PROC_SPACE_TERM, // 0: pid
            PROC_SPACE_TERM | PROC_PARENS, // 1: name
            PROC_SPACE_TERM, // 2: state
            PROC_SPACE_TERM, // 3: ppid
            PROC_SPACE_TERM, // 4: pgrp
            PROC_SPACE_TERM, // 5: session
            PROC_SPACE_TERM, // 6: tty_nr
            PROC_SPACE_TERM, // 7: tpgid
            PROC_SPACE_TERM, // 8: flags
            PROC_SPACE_TERM | PROC_OUT_LONG, // 9: minflt
            PROC_SPACE_TERM, // 10: cminflt
            PROC_SPACE_TERM | PROC_OUT_LONG, // 11: majflt
            PROC_SPACE_TERM, // 12: cmajflt
            PROC_SPACE_TERM | PROC_OUT_LONG, // 13: utime
            PROC_SPACE_TERM | PROC_OUT_LONG, // 14: stime
    };

    /**
     * Parses the aggregate cpu line of /proc/stat: the label is skipped, and the seven time
     * columns, user through softirq, land at indices 0 to 6.
     */
    private static final int[] SYSTEM_CPU_FORMAT = new int[]{
            PROC_SPACE_TERM | PROC_COMBINE, // 0: label
            PROC_SPACE_TERM | PROC_OUT_LONG, // 1: user time
            PROC_SPACE_TERM | PROC_OUT_LONG, // 2: nice time
            PROC_SPACE_TERM | PROC_OUT_LONG, // 3: sys time
            PROC_SPACE_TERM | PROC_OUT_LONG, // 4: idle time
            PROC_SPACE_TERM | PROC_OUT_LONG, // 5: iow time
            PROC_SPACE_TERM | PROC_OUT_LONG, // 6: irq time
            PROC_SPACE_TERM | PROC_OUT_LONG, // 7: sirq time
    };

    public PerformanceCapturer(DefaultSessionClient sessionClient) {
        // Binds to the looper of the thread running the constructor, so the capturer must be
        // created on a thread that has one.
        mHandler = new Handler();
        mContext = sessionClient.getContext().getApplicationContext();
        mBatteryManager = (BatteryManager) sessionClient.getContext().getSystemService(Context.BATTERY_SERVICE);
    }

    public void recordPerformanceInfo(OnPerformanceListener listener) {
        // The 150 ms delay runs on the handler's thread, but the listener is later called from the
        // AsyncTask background thread, not from the handler thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AsyncTask task = new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        collectPerformance(listener);
                        return null;
                    }
                };
                task.execute();
            }
        }, 150);
    }

    private void collectPerformance(OnPerformanceListener listener) {
        // Total PSS is in kilobytes and is divided by 1024 to give megabytes, so 204800 KB becomes
        // 200.0.
        long memoryInfo[] = getPSS(mContext, android.os.Process.myPid());
        int batteryRemain = 0;
        // BATTERY_PROPERTY_CAPACITY needs API 21, so older devices report 0 percent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            batteryRemain = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }


        PerformanceInfo performanceInfo = new PerformanceInfo();
        performanceInfo.memory = memoryInfo[2] * 1.0f / 1024f;
        performanceInfo.batteryRemain = batteryRemain;
        // Blocks the background thread for about 200 ms while the CPU samples are taken.
        performanceInfo.cpuUsage = getProcessCpuUsage();
        if (listener != null) {
            listener.onComplete(performanceInfo);
        }
    }

    /**
     * Reflects on the hidden PowerProfile class to read the rated capacity; any reflection failure
     * is logged and yields 0.
     */
    public double getBatteryCapacity(Context ctx) {
        Object mPowerProfile;
        double batteryCapacity = 0;
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(ctx);

            batteryCapacity = (double) Class.forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(mPowerProfile);
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return batteryCapacity;
    }

    private float getProcessCpuUsage() {
        try {
            long totalCpuTime1 = getTotalCpuTime();
            long processCpuTime1 = getProcessCpuTime();
            // Both counters advance during this pause, so the two deltas cover the same 200 ms
            // window.
            Thread.sleep(200);

            long totalCpuTime2 = getTotalCpuTime();
            long processCpuTime2 = getProcessCpuTime();

            long totalCpuTime = totalCpuTime2 - totalCpuTime1;
            long processCpuTime = processCpuTime2 - processCpuTime1;

            // The percentage is an integer truncated toward zero: a process delta of 120 ticks
            // over a total delta of 800 gives 15. A zero total delta gives 0 instead of dividing
            // by zero.
            long cpuUsage = (totalCpuTime != 0) ? 100 * (processCpuTime) / totalCpuTime : 0;
            return cpuUsage;
        } catch (Exception e) {
            // Catches both interruption of the sleep and reflection failures, and returns 0 for
            // either.
            Log.e(TAG, "", e);
        }
        return 0;
    }

    private long getTotalCpuTime() {
        try {
            long[] cpuInfos = new long[7];
            Method readProcFile = android.os.Process.class.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            readProcFile.setAccessible(true);
            // Process.readProcFile is hidden, so it is called through reflection
            boolean ok = (boolean) readProcFile.invoke(null, "/proc/stat", SYSTEM_CPU_FORMAT, null, cpuInfos, null);
            if (ok) {
                // Sums all seven columns, idle included, so the result is total elapsed CPU time
                // across every core.
                return cpuInfos[0] + cpuInfos[1] + cpuInfos[2] + cpuInfos[3] + cpuInfos[4] + cpuInfos[5] + cpuInfos[6];
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return 0;
    }

    /**
     * 通过读取 /proc/<pid>/stat 获得程序需要的 CPU utime和stime
     */
    public long getProcessCpuTime() {
        try {
            long[] appCpuInfos = new long[4];
            Method readProcFile = android.os.Process.class.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            readProcFile.setAccessible(true);
            String procStatFile = "/proc/" + android.os.Process.myPid() + "/stat";
            boolean ok = (boolean) readProcFile.invoke(null, procStatFile, PROCESS_STATS_FORMAT, null, appCpuInfos, null);
            if (ok) {
                // utime plus stime, the process's user and kernel ticks.
                return appCpuInfos[2] + appCpuInfos[3];
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return 0;
    }

    public long[] getPSS(Context context, int pid) {
        long memory[] = new long[3];

        try {
            // A negative pid short-circuits to all zeros without querying ActivityManager.
            if (pid < 0) {
                memory[0] = 0;
                memory[1] = 0;
                memory[2] = 0;
                return memory;
            }

            int pids[] = {pid};
            ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
            Debug.MemoryInfo[] memInfo = activityManager.getProcessMemoryInfo(pids);
            // The slots hold dalvik, native and total PSS in that order, and collectPerformance
            // uses only the total. If the query throws, any slot not yet filled stays 0.
            memory[0] = memInfo[0].dalvikPss;
            memory[1] = memInfo[0].nativePss;
            memory[2] = memInfo[0].getTotalPss();
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
        return memory;
    }

    /**
     * Plain holder; collectPerformance fills memory in megabytes, batteryRemain in percent and
     * cpuUsage in percent.
     */
    public static class PerformanceInfo {
        public float memory;
        public float memoryIncrement;
        public int batteryRemain;
        public double batteryCapacity;
        public float cpuUsage;

        @Override
        public String toString() {
            return "PerformanceInfo{" +
                    "memory=" + memory +
                    ", memoryIncrement=" + memoryIncrement +
                    ", batteryRemain=" + batteryRemain +
                    ", batteryCapacity=" + batteryCapacity +
                    ", cpuUsage=" + cpuUsage +
                    '}';
        }
    }

    public interface OnPerformanceListener {
        void onComplete(PerformanceInfo performanceInfo);
    }
}
