/*
 * Finds the name of the current process by trying several sources in turn, and can also kill the
 * app's other processes. getProcessName tries the Application API, then /proc/<pid>/cmdline, then
 * ActivityThread by reflection, then ActivityManager's list of running processes, and stops at the
 * first non-empty result. Most sources pass a name they find to ProcessReport. Every method first
 * reads the shared static $surgeonFlag hook. When InstrumentAPI reports that the hook supports
 * that method's key, the call is dispatched to the hook and its result replaces the method body.
 */
package com.alibaba.wireless.cigsaw.core.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Get process's name running in.
 */
public class ProcessUtil {

    /**
     * Read into a local at the start of each method. Each method asks about its own key, "1"
     * through "6".
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "Split:ProcessUtil";

    /**
     * Kills each running process with this app's uid except the caller. It returns quietly when
     * the activity manager or its process list is null.
     */
    public static void killAllOtherProcess(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context});
            return;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos == null) {
            return;
        }
        int myPid = Process.myPid();
        int myUid = Process.myUid();
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            // Matching on uid leaves other apps' processes alone, and skipping myPid stops the
            // caller from killing itself.
            if (procInfo.uid == myUid && procInfo.pid != myPid) {
                Process.killProcess(procInfo.pid);
            }
        }
    }

    /**
     * Can still return null or an empty string when every source fails. Only the last step is
     * wrapped in a catch here, because the secure and ActivityThread helpers catch their own
     * errors.
     */
    public static String getProcessName(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{context});
        }

        // Application.getProcessName exists only from API 28, so on older devices this is null and
        // the next source is tried.
        String name = getProcessNameFromApplication();
        if (TextUtils.isEmpty(name)) {
            name = getProcessNameSecure();
            SplitLog.i(TAG, "Get process name: %s in secure mode.", name);
        }
        if (TextUtils.isEmpty(name)) {
            name = getProcessNameFromActivityThread();
            SplitLog.i(TAG, "Get process name: %s from activity thread.", name);
        }
        if (TextUtils.isEmpty(name)) {
            try {
                name = getProcessNameFromActivityManager(context);
                SplitLog.i(TAG, "Get process name: %s from activity manager.", name);
            } catch (Exception e) {
                // ignore.
            }
        }
        return name;
    }

    private static String getProcessNameSecure() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[0]);
        }

        // Initialised so that a failure to open or read the file still returns a non-null value.
        String name = "";
        try {
            File file = new File("/proc/" + Process.myPid() + "/cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            try {
                // trim removes leading and trailing characters at or below U+0020, which include
                // the NUL bytes that end cmdline entries. A null first line throws here and is
                // swallowed below.
                name = mBufferedReader.readLine().trim();
            } finally {
                // Closed in finally so the reader is released even when readLine throws.
                mBufferedReader.close();
            }
            if (!TextUtils.isEmpty(name)) {
                ProcessReport.fromSecure(name);
            }
        } catch (Exception e) {
            // ignore.
        }
        return name;
    }

    private static String getProcessNameFromActivityManager(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{context});
        }

        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context
            .ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return "";
        }

        List<ActivityManager.RunningAppProcessInfo> mRunningApps = mActivityManager
            .getRunningAppProcesses();
        if (mRunningApps == null) {
            return "";
        }
        // Linear scan for the entry whose pid matches this process. That entry's name is returned
        // even when it is empty.
        for (final ActivityManager.RunningAppProcessInfo process : mRunningApps) {
            if (process.pid == pid) {
                final String processName = process.processName;
                if (!TextUtils.isEmpty(processName)) {
                    ProcessReport.fromActivityManager(processName);
                }
                return processName;
            }
        }
        String processName = "";
        ProcessReport.fromActivityManager(processName);
        return null;
    }

    public static String getProcessNameFromApplication() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[0]);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                ProcessReport.fromApplication(processName);
            }
            return processName;
        }
        return null;
    }

    public static String getProcessNameFromActivityThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[0]);
        }

        // currentProcessName is a static method, so it is invoked with a null receiver.
        // setAccessible allows the call even if the method is not public.
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            String name = (String) method.invoke(null);
            if (!TextUtils.isEmpty(name)) {
                ProcessReport.fromActivityThread(name);
            }
            return name;
        } catch (Throwable e) {
            Log.e(TAG, "getProcessNameFromApplication error ", e);
            return null;
        }
    }

}
