/*
 * Reads memory figures from Android: per-process PSS through ActivityManager, a process id looked
 * up by name, and the device total from /proc/meminfo. Each method catches and logs its exceptions
 * and then returns 0, so 0 comes back both on failure and when nothing is found.
 */
package com.alibaba.triver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class PerformanceUtils {
    private static final String TAG = "PerformanceUtils";

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    /**
     * Get Memory Data of the Process.
     */
    public static float getMemoryData(int pid, Context context) {
        // Pid 0 short-circuits to 0 without a query. The "activity" string below is the
        // ActivityManager service name.
        if (0 == pid) {
            return 0;
        }
        float data = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            Debug.MemoryInfo[] info = am.getProcessMemoryInfo(new int[]{pid});
            if (info.length > 0) {
                int totalPss = info[0].getTotalPss();
                if (totalPss >= 0) {
                    // getTotalPss is in kilobytes, so dividing by 1024 gives megabytes: 51200 KB
                    // becomes 50.0. Negative readings are clamped to 0.
                    data = totalPss / 1024.0f;
                } else {
                    data = 0.0f;
                }
            }
        } catch (Exception e) {
            TaoLog.e(TAG, "getMemoryData fail: " + e.toString());
        }
        return data;
    }

    /**
     * get process pid.
     */
    public static int getProcessPid(String processName, Context context) {
        int pid = 0;
        try {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
            if (appProcessInfos != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                    // The first process whose name matches exactly wins; if none matches, or the
                    // list is null, pid stays 0.
                    if (!TextUtils.isEmpty(appProcess.processName) && appProcess.processName.equals(processName)) {
                        pid = appProcess.pid;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "IsInMultiProcess exception:", e);
        }
        return pid;
    }

    /**
     * Get Memory Data of the current Process.
     */
    public static float getCurrentProcessData(Context context) {
        // myPid is the calling process, so this measures the app's own memory.
        int currentPid = android.os.Process.myPid();
        return getMemoryData(currentPid, context);
    }

    /**
     * 获取手机总内存
     */
    public static long getDeviceTotalMemory() {
        int iTotalKbRam = 0;
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            // The first line of /proc/meminfo has the form "MemTotal: <n> kB", so token 1 is the
            // total in kilobytes.
            String[] m = localBufferedReader.readLine().split("\\s+");
            // Kilobytes become gigabytes, are rounded up to a whole number, then multiplied by
            // 1024. The result is megabytes rounded up to a whole gigabyte: 3,890,000 KB is about
            // 3.71 GB, ceil gives 4, and the result is 4096.
            iTotalKbRam = (int) Math.ceil(Double.valueOf(m[1]) / 1024 / 1024) * 1024;
            localBufferedReader.close();
        } catch (Exception e) {
            TaoLog.e(TAG, "getDeviceTotalMemory fail: " + e.toString());
        }
        return iTotalKbRam;
    }
}
