/*
 * Finds the current process name and the part after its colon, caching both in static fields.
 * getProcessName tries three sources in turn and stops at the first non-empty answer: the hidden
 * ActivityThread.currentProcessName by reflection, then the running-process list from
 * ActivityManager matched by pid, then /proc/<pid>/cmdline. getSubProcessName builds on it and is
 * what FallbackManager uses to name per-process files.
 */
package anr.canary.compat;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.ActivityManagerAdapter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 进程相关信息
 */

@SuppressLint("PrivateApi")
public final class ProcessInfo {

    public static String processName;

    /**
     * 优化版本获取 ProcessName 方法
     * @param context 上下文
     * @return ProcessName
     */
    public static String getProcessName(Context context) {
        // A total failure stores "", which this check does not treat as cached, so later calls
        // repeat all three lookups.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        // 1. 通过 ActivityThread.currentProcessName() 获取
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method currentProcessName = activityThread.getDeclaredMethod("currentProcessName");
            currentProcessName.setAccessible(true);
            processName = (String) currentProcessName.invoke(null);
        } catch (Throwable ignored) { }

        // 2. 通过 ActivityManager 获取
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameByAM(context);
        }

        // 3. 通过读取 /proc/${pid}/cmdline 获取
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameByCmdlie();
        }

        if (processName == null) {
            processName = "";
        }

        return processName;
    }

    /**
     * Returns null for a null context, a missing service, no entry with this pid, or any error,
     * and the caller then falls through to the cmdline read.
     */
    private static String getProcessNameByAM(Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            try {
                int pid = Process.myPid();
                List<ActivityManager.RunningAppProcessInfo> infoList = ActivityManagerAdapter.getRunningAppProcesses(am);
                if (infoList != null) {
                    for (ActivityManager.RunningAppProcessInfo process : infoList) {
                        if (process == null) {
                            continue;
                        }
                        if (process.pid == pid) {
                            return process.processName;
                        }
                    }
                }
            } catch (Throwable ignored) { }
        }

        return null;
    }

    private static String getProcessNameByCmdlie() {
        BufferedReader br = null;
        String line = null;
        try {
            int pid = Process.myPid();
            br = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // Only the first line is read; trim strips leading and trailing characters up to
            // space, which includes the NUL bytes cmdline places after the name.
            line = br.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
        } catch (Throwable ignored) {
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable ignored) {
            }
        }
        return line;
    }

    public static String subProcessName;

    /**
     * 获取当前子进程名称
     *
     * @param context 上下文
     * @return 进程名中冒号后的部分，没有时为 MAIN
     */
    public static String getSubProcessName(Context context) {
        if (!TextUtils.isEmpty(subProcessName)) {
            return subProcessName;
        }

        // Example: "com.app:push" gives "push", while "com.app" or "a:b:c" does not split into
        // exactly two parts and gives "MAIN".
        String processName = getProcessName(context);

        if (!TextUtils.isEmpty(processName)) {
            // 进程名形如 包名:子进程名
            String[] array = processName.split(":");
            if (array.length == 2) {
                subProcessName = array[1];
                return subProcessName;
            }
        }

        // MAIN is cached as well, so the value is fixed after the first call.
        subProcessName = "MAIN";

        return "MAIN";
    }

}
