/*
 * Takes snapshots of this process's memory from ActivityManager at four points in a canvas
 * lifetime: create, after init, before destroy and after destroy. It prints them as JSON. Each
 * record method overwrites its slot with a fresh MemoryRecord from getCurrentMemoryInfo, or with
 * null when no snapshot can be taken.
 */
package com.alipay.antgraphic.data;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.alibaba.wireless.belrevia.Dog;

public class CanvasMemoryInfo {
    private ActivityManager activityManager;

    public MemoryRecord createMemoryInfo;

    public MemoryRecord afterInitMemoryInfo;

    public MemoryRecord beforeDestroyMemoryInfo;

    public MemoryRecord afterDestroyMemoryInfo;

    static {
        Dog.watch(525, "com.alipay.android.phone.wallet:antgraphic-standalone");
    }

    /**
     * A null context leaves activityManager null, so every later snapshot returns null.
     */
    public CanvasMemoryInfo(Context context) {
        if (context != null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        // Slots start as zeroed records. toString therefore prints all-zero JSON for a stage that
        // was never recorded, and null only for one whose recording returned null.
        createMemoryInfo = new MemoryRecord();
        afterInitMemoryInfo = new MemoryRecord();
        beforeDestroyMemoryInfo = new MemoryRecord();
        afterDestroyMemoryInfo = new MemoryRecord();
    }

    public MemoryRecord getCurrentMemoryInfo() {
        if (activityManager == null) {
            return null;
        }

        // Queries only the current pid, so the usable result is the first array entry; the PSS and
        // dirty/clean figures are in kilobytes.
        Debug.MemoryInfo[] processInfos = activityManager
                .getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        if (processInfos == null || processInfos.length < 1
                || processInfos[0] == null) {
            return null;
        }

        MemoryRecord memoryRecord = new MemoryRecord();
        memoryRecord.totalPss = processInfos[0].getTotalPss();
        memoryRecord.dalvikPss = processInfos[0].dalvikPss;
        memoryRecord.nativePss = processInfos[0].nativePss;
        memoryRecord.otherPss = processInfos[0].otherPss;

        // Derived as the PSS left after the three named parts. Example: totalPss 100000, dalvik
        // 30000, native 40000 and other 20000 give 10000.
        memoryRecord.swappedPss = memoryRecord.totalPss
                - (memoryRecord.dalvikPss + memoryRecord.nativePss + memoryRecord.otherPss);

        memoryRecord.totalPrivateDirty = processInfos[0].getTotalPrivateDirty();
        memoryRecord.totalSharedDirty = processInfos[0].getTotalSharedDirty();

        // Below these API levels the gated fields stay 0 and summaryMem stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            memoryRecord.swappablePss = processInfos[0].getTotalSwappablePss();
            memoryRecord.totalPrivateClean = processInfos[0].getTotalPrivateClean();
            memoryRecord.totalSharedClean = processInfos[0].getTotalSharedClean();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            memoryRecord.summaryMem = processInfos[0].getMemoryStats();
        }

        return memoryRecord;
    }

    public void recordCreate() {
        createMemoryInfo = getCurrentMemoryInfo();
    }

    public void recordInit() {
        afterInitMemoryInfo = getCurrentMemoryInfo();
    }

    public void recordBeforeDestroy() {
        beforeDestroyMemoryInfo = getCurrentMemoryInfo();
    }

    public void recordAfterDestroy() {
        afterDestroyMemoryInfo = getCurrentMemoryInfo();
    }

    @Override
    public String toString() {
        String createInfoString = createMemoryInfo == null ? "null" : createMemoryInfo.toJSONString();
        String afterInitInfoString = afterInitMemoryInfo == null ? "null" : afterInitMemoryInfo.toJSONString();
        String beforeDestroyInfoString = beforeDestroyMemoryInfo == null ? "null" : beforeDestroyMemoryInfo.toJSONString();
        String afterDestroyInfoString = afterDestroyMemoryInfo == null ? "null" : afterDestroyMemoryInfo.toJSONString();

        return String.format(
                "MemoryRecord(#%s){create=%s,afterInit=%s,beforeDestroy=%s,afterDestroy=%s}",
                String.valueOf(hashCode()), createInfoString, afterInitInfoString, beforeDestroyInfoString, afterDestroyInfoString);
    }
}
