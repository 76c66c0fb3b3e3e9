/*
 * Reports the current process's memory use as total PSS from ActivityManager.getProcessMemoryInfo,
 * converted to whole megabytes and returned as a string. Errors at each level become 0 rather than
 * propagating.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

public class MemoryCollector {
    public static final String TAG;
    private Context context;

    static {
        Dog.watch(488, "com.alibaba.ariver:ariver-tracedebug");
        TAG = "TraceDebugLog_" + MemoryCollector.class.getSimpleName();
    }

    public MemoryCollector(Context context) {
        this.context = context;
    }

    /**
     * Returns "0" on failure, the same text as a measured zero.
     */
    public synchronized String getLitePrcessMemory() {
        try {
            int memory = collectMemory();
            return String.valueOf(memory);
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
            return "0";
        }
    }

    private int collectMemory() {
        try {
            int appPid = android.os.Process.myPid();
            int memory = this.getPidMemorySize(appPid);
            // getTotalPss is in kilobytes, so dividing by 1024 truncates to whole megabytes; for
            // example, 153600 kB gives 150.
            return memory / 1024;
        } catch (Throwable e) {
            RVLogger.e(TAG, "IOException: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Asks about exactly one pid, so only the first entry of the result array is read. A missing
     * ActivityManager gives 0.
     */
    private int getPidMemorySize(int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        int[] myPid = {pid};
        Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(myPid);
        int totalPss = 0;
        int totalSharedDirty = 0;
        totalSharedDirty += memoryInfo[0].getTotalSharedDirty();
        totalPss += memoryInfo[0].getTotalPss();
        return totalPss;
    }

}
