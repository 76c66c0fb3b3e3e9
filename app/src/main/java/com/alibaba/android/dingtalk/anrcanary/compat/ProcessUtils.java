/*
 * Finds the current process name in three steps, each tried only if the one before gave null or
 * empty: ActivityThread by reflection, then the ActivityManager process list matched by pid, then
 * /proc/<pid>/cmdline. The name is cached in a static field, but an empty result is stored as ""
 * and retried on the next call. The simple name, meaning the part after ':' or "MAIN", is cached
 * separately, even when it fell back to "MAIN".
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {
    private static String sCurrentProcessName;
    private static String sCurrentProcessSimpleName;

    /**
     * A null context or an unresolved (empty) name both count as the main process. Otherwise the
     * name must equal the package: "com.app:push" against "com.app" gives false.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        String processName = getCurrentProcessName(context);
        String packageName = context.getPackageName();
        //noinspection RedundantIfStatement
        if (!TextUtils.isEmpty(processName) && !TextUtils.equals(processName, packageName)) {
            return false;
        }
        return true;
    }

    /**
     * Exactly two parts after splitting on ':' yield the suffix: "com.app:push" gives "push".
     * "com.app", "a:b:c" and an empty name all give "MAIN", which stays cached even if the full
     * name resolves later.
     */
    public static String getCurrentProcessSimpleName(Context context) {
        if (!TextUtils.isEmpty(sCurrentProcessSimpleName)) {
            return sCurrentProcessSimpleName;
        }
        final String processName = getCurrentProcessName(context);
        if (!TextUtils.isEmpty(processName)) {
            String[] items = processName.split(":");
            if (items.length == 2) {
                return sCurrentProcessSimpleName = items[1];
            }
        }
        return sCurrentProcessSimpleName = "MAIN";
    }

    public static String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(sCurrentProcessName)) {
            return sCurrentProcessName;
        }
        sCurrentProcessName = getProcessNameFromReflection();
        if (TextUtils.isEmpty(sCurrentProcessName)) {
            sCurrentProcessName = getProcessNameFromAms(context);
        }
        if (TextUtils.isEmpty(sCurrentProcessName)) {
            sCurrentProcessName = getProcessNameFromKernel();
        }
        if (sCurrentProcessName == null) {
            sCurrentProcessName = "";
        }
        return sCurrentProcessName;
    }

    // 从ActivityThread中获取
    private static String getProcessNameFromReflection() {
        try {
            Class atClass = Class.forName("android.app.ActivityThread");
            Method method = atClass.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            return (String) method.invoke(null);
        } catch (Throwable t) {
            // ignore
        }
        return null;
    }

    // ActivityManagerService中获取
    private static String getProcessNameFromAms(Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }

        // Takes the name of the running process whose pid matches this one. A null list, null
        // entries or any Throwable end in null.
        try {
            final int pid = Process.myPid();
            final List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
            if (processList != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
                    if (appProcess == null) {
                        continue;
                    }
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    // 内核中获取
    private static String getProcessNameFromKernel() {
        String line;
        BufferedReader reader = null;
        try {
            // cmdline separates arguments with NUL bytes and has no newline, so readLine returns
            // all of it. trim drops leading and trailing characters up to U+0020, which removes
            // the trailing NULs but not those between arguments.
            reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"));
            line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            return line;
        } catch (Throwable readError) {
            return null;
        } finally {
            // Errors while closing are ignored, and the value from the try or catch block is still
            // returned.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable closeError) {
                // ignore
            }
        }
    }
}
