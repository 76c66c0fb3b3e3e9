/*
 * Reads the platform's record of how an earlier run of an app process ended, and turns it into
 * report text and a single flag bit. getForPid checks the API level, then calls
 * fetchHistoricalExitReasons, which reaches ActivityManager.getHistoricalProcessExitReasons and
 * each returned record's getters through reflection and copies the values into immutable
 * instances. The result for a pid is kept in the static cache, so later lookups for that pid skip
 * the system call. toString renders the fields as labelled lines, and getReasonMask maps the exit
 * reason code to one bit.
 */
package com.uc.crashsdk;

import android.app.ActivityManager;
import android.os.Build;

import com.uc.crashsdk.core.SdkEnv;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessExitInfo {
    /**
     * Maps a pid to its lookup result; a null value is stored too when no record was found, so
     * that miss is also answered from here. Nothing in this class removes entries.
     */
    static Map<Integer, ProcessExitInfo> cache;
    /**
     * Free text from the record; it can be null, in which case toString leaves out its line.
     */
    final String description;
    /**
     * Importance code as reported by the system; toString turns the known values into names.
     */
    final int importance;
    // 进程名
    final String processName;
    // 退出原因
    final int reason;
    // 上次退出进程的 RSS 值，单位 KB
    final long rss;
    // Pss，proportional set size
    final long pss;
    // 上次退出进程的 pid
    final int pid;
    // 上次退出进程的状态值
    final int status;
    // 上次退出进程的时间戳，毫秒
    final long timestamp;

    static {
        cache = new HashMap<>(1);
    }
    
    /**
     * Only called with values read through reflection, so each field holds exactly what the
     * platform record returned.
     */
    private ProcessExitInfo(String processName, int pid, long timestamp, int status, int reason, int importance, String description, long rss, long pss) {
        super();
        this.processName = processName;
        this.pid = pid;
        this.timestamp = timestamp;
        this.status = status;
        this.reason = reason;
        this.importance = importance;
        this.description = description;
        this.rss = rss;
        this.pss = pss;
    }

    /**
     * Returns an empty list below API 30; otherwise it returns whatever records were copied before
     * any failure, because a throw partway through keeps the entries already added.
     */
    private static List<ProcessExitInfo> fetchHistoricalExitReasons(String packageName, int processId) {
        // getHistoricalProcessExitReasons and its record type exist from API 30 on, so older
        // devices get no data instead of a reflection error.
        if (Build.VERSION.SDK_INT < 30) {
            return Collections.emptyList();
        }
        ArrayList<ProcessExitInfo> exitReasons = new ArrayList<ProcessExitInfo>();
        try {
            ActivityManager activityManager = (ActivityManager) SdkEnv.getContext().getSystemService("activity");
            if (activityManager != null) {
                // Resolved by name at run time with the signature (String package, int pid, int
                // maxNum) rather than called directly.
                Method getHistoricalExitReasonsMethod = ActivityManager.class.getMethod("getHistoricalProcessExitReasons", String.class, Integer.TYPE, Integer.TYPE);
                // A maxNum of 1 limits the platform result to the single most recent record for
                // this package and pid.
                List<Object> historicalProcessReasons = (List<Object>) getHistoricalExitReasonsMethod.invoke(activityManager, packageName, processId, 1);
                for (Object reason : historicalProcessReasons) {
                    // Each getter is resolved on the record's runtime class; a missing one throws,
                    // which ends the loop through the catch below.
                    Method getProcessNameMethod = reason.getClass().getMethod("getProcessName", new Class[0]);
                    Method getPidMethod = reason.getClass().getMethod("getPid", new Class[0]);
                    Method getTimestampMethod = reason.getClass().getMethod("getTimestamp", new Class[0]);
                    Method getStatusMethod = reason.getClass().getMethod("getStatus", new Class[0]);
                    Method getReasonMethod = reason.getClass().getMethod("getReason", new Class[0]);
                    Method getImportanceMethod = reason.getClass().getMethod("getImportance", new Class[0]);
                    Method getDescriptionMethod = reason.getClass().getMethod("getDescription", new Class[0]);
                    Method getRssMethod = reason.getClass().getMethod("getRss", new Class[0]);
                    Method getPssMethod = reason.getClass().getMethod("getPss", new Class[0]);
                    // The casts unbox the returned wrappers: pid, status, reason and importance
                    // come back as Integer, and timestamp, rss and pss as Long; a null or
                    // mismatched value throws and stops the loop.
                    exitReasons.add(new ProcessExitInfo((String) getProcessNameMethod.invoke(reason, new Object[0]), ((Integer) getPidMethod.invoke(reason, new Object[0])).intValue(), ((Long) getTimestampMethod.invoke(reason, new Object[0])).longValue(), ((Integer) getStatusMethod.invoke(reason, new Object[0])).intValue(), ((Integer) getReasonMethod.invoke(reason, new Object[0])).intValue(), ((Integer) getImportanceMethod.invoke(reason, new Object[0])).intValue(), (String) getDescriptionMethod.invoke(reason, new Object[0]), ((Long) getRssMethod.invoke(reason, new Object[0])).longValue(), ((Long) getPssMethod.invoke(reason, new Object[0])).longValue()));
                }
            }
        } catch (Throwable th) {
            // Reflection errors and failed casts go to the SDK's handler instead of reaching the
            // caller.
            SdkEnv.handleThrowable(th);
        }
        return exitReasons;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Process Name: '");
        builder.append(this.processName);
        builder.append("'");
        builder.append("\n");
        builder.append("unexp types: ");
        // Codes 0 to 16 get a label; any other code is written as its number, so reason 20 yields
        // "unexp types: 20".
        switch (this.reason) {
            case 0:
                builder.append("unknown");
                break;
            case 1:
                builder.append("exit");
                break;
            case 2:
                builder.append("kill");
                break;
            case 3:
                builder.append("lowmemory");
                break;
            case 4:
                builder.append("REASON_CRASH_JAVA");
                break;
            case 5:
                builder.append("REASON_CRASH_NATIVE");
                break;
            case 6:
                builder.append("anr");
                break;
            case 7:
                builder.append("REASON_INITIALIZATION_FAILURE");
                break;
            case 8:
                builder.append("REASON_PERMISSION_CHANGE");
                break;
            case 9:
                builder.append("REASON_EXCESSIVE_RESOURCE_USAGE");
                break;
            case 10:
                builder.append("REASON_USER_REQUESTED");
                break;
            case 11:
                builder.append("REASON_USER_STOPPED");
                break;
            case 12:
                builder.append("REASON_DEPENDENCY_DIED");
                break;
            case 13:
                builder.append("REASON_OTHER_KILL_BY_SYSTEM");
                break;
            case 14:
                builder.append("REASON_FREEZER");
                break;
            case 15:
                builder.append("REASON_PACKAGE_STATE_CHANGE");
                break;
            case 16:
                builder.append("REASON_PACKAGE_UPDATED");
                break;
            default:
                builder.append(String.valueOf(this.reason));
                break;
        }
        builder.append("\n");
        builder.append("importance: ");
        switch (this.importance) {
            case 100:
                builder.append("FOREGROUND");
                break;
            case 125:
                builder.append("FOREGROUND_SERVICE");
                break;
            case 200:
                builder.append("VISIBLE");
                break;
            case 230:
                builder.append("PERCEPTIBLE");
                break;
            case 300:
                builder.append("SERVICE");
                break;
            case 325:
                builder.append("TOP_SLEEPING");
                break;
            case 350:
                builder.append("CANT_SAVE_STATE");
                break;
            case 400:
                builder.append("CACHE");
                break;
            case 500:
                builder.append("EMPTY");
                break;
            case 1000:
                builder.append("GONE");
                break;
            default:
                builder.append(String.valueOf(this.importance));
                break;
        }
        // The raw code is appended after the name in every case, so an unknown importance such as
        // 42 prints as "importance: 42 (42)".
        builder.append(" (");
        builder.append(this.importance);
        builder.append(")");
        builder.append("\n");
        if (description != null) {
            builder.append("description");
            builder.append(": ");
            builder.append(description);
            builder.append("\n");
        }
        builder.append("last signal");
        builder.append(": ");
        builder.append(status);
        builder.append("\n");
        builder.append("last pid");
        builder.append(": ");
        builder.append(pid);
        builder.append("\n");
        builder.append("last exit time");
        builder.append(": ");
        builder.append(timestamp);
        builder.append(" ");
        // timestamp is in milliseconds, which is what Date expects, so the formatted copy matches
        // the raw value before it.
        builder.append(com.uc.crashsdk.GrayConfig.formatDate(new Date(timestamp)));
        builder.append("\n");
        builder.append("last rss");
        builder.append(": ");
        builder.append(rss);
        builder.append(" kB");
        builder.append("\n");
        builder.append("last pss");
        builder.append(": ");
        builder.append(pss);
        builder.append(" kB\n");
        return builder.toString();
    }

    /**
     * Each case value is one flag bit plus 256, and the final AND with -257 (every bit except 256)
     * clears that shared bit, leaving exactly one bit per reason. For example reason 4 gives 33024
     * & -257 = 32768, and reason 6 gives 1280 & -257 = 1024.
     */
    public final int getReasonMask() {
        // Reason 0 and any code outside 1 to 16 keep this start value, 768, which ends as 512.
        int mask = 768;
        switch (this.reason) {
            case 1:
                mask = 8448;
                break;
            case 2:
                mask = 4352;
                break;
            case 3:
                mask = 2304;
                break;
            case 4:
                mask = 33024;
                break;
            case 5:
                mask = 65792;
                break;
            case 6:
                mask = 1280;
                break;
            case 7:
                mask = 2097408;
                break;
            case 8:
                mask = 33554688;
                break;
            case 9:
                mask = 262400;
                break;
            case 10:
                mask = 67109120;
                break;
            case 11:
                mask = 134217984;
                break;
            case 12:
                mask = 131328;
                break;
            case 13:
                mask = 4194560;
                break;
            case 14:
                mask = 524544;
                break;
            case 15:
                mask = 8388864;
                break;
            case 16:
                mask = 16777472;
                break;
            default:
                break;
        }
        // The seventeen possible results are all different single bits, so they can be tested or
        // combined with bitwise operators without overlap.
        return mask & -257;
    }

    /**
     * Returns null below API 30, when there is no ActivityManager, on an exception here, or when
     * the platform has no record for the pid. Results from fetchHistoricalExitReasons are cached
     * even when empty, since that method handles its own failures, while the null ActivityManager
     * and exception paths cache nothing, so a later call tries again.
     */
    public static ProcessExitInfo getForPid(int processId) {
        if (Build.VERSION.SDK_INT < 30) {
            return null;
        }
        // containsKey rather than a null check on get, so a stored null counts as a cached miss
        // and is returned without a new system call.
        if (cache.containsKey(processId)) {
            return cache.get(processId);
        }
        try {
            String packageName = SdkEnv.getContext().getPackageName();
            ActivityManager activityManager = (ActivityManager) SdkEnv.getContext().getSystemService("activity");
            if (activityManager != null) {
                List<ProcessExitInfo> historicalReasons = fetchHistoricalExitReasons(packageName, processId);
                // With maxNum 1 the list holds at most one entry; an empty list maps to null, and
                // that null is what gets cached.
                ProcessExitInfo firstReason = historicalReasons.size() > 0 ? historicalReasons.get(0) : null;
                cache.put(processId, firstReason);
                return firstReason;
            }
        } catch (Throwable th) {
            SdkEnv.handleThrowable(th);
        }
        return null;
    }
}
