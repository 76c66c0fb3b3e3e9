/*
 * Monitors process memory and CPU. init computes a memory cap, the lower of the device memory
 * class and the VM maximum, and a threshold at 80% of it. memoryCheck, throttled to once per 10
 * seconds, compares Java heap use plus native heap against that threshold on a pool thread, forces
 * a GC, and notifies registered listeners if usage is still above it. When sAPPID is 2, init also
 * starts a task on the monitor handler that reports traffic, CPU-time delta and memory figures and
 * repeats every 30 minutes.
 */
package com.alibaba.wxlib.track;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.alibaba.wxlib.log.BaseLog;
import com.alibaba.wxlib.thread.WXThreadPoolMgr;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class SysMonitorManager {

    public static interface MemoryManagerListener {
        public void onLowMemory();
        public int onGetMemory();
    }

    private static final String TAG = "WxMemoryManager";
    private static SysMonitorManager mInstance;
    /**
     * Keyed by string, so adding a listener under an existing key replaces the earlier one.
     */
    private Map<String, MemoryManagerListener> mListeners = new HashMap<String, MemoryManagerListener>();
    private static final float thresholdPercent = 0.8f;
    /**
     * Zero means not yet computed; init fills it and the cap below only while they are zero.
     */
    private long mThresholdMemory = 0;
    private long mMaxMemory = 0;

    private static final long CheckTimeInterval = 10000;
    private static volatile long lastCheckTime;
    private long mCpuTime = 0;

    static {
        ReportUtil.addClassCallTime(204842672);
        mInstance = new SysMonitorManager();
        lastCheckTime = 0;
    }


    private SysMonitorManager(){
    }

    public static SysMonitorManager getInstance() {
        return mInstance;
    }

    private int[] PID;

    /**
     * Once both values are set, later calls change nothing, so the PID and the reporting task are
     * set up only on the call that first computes the cap.
     */
    public void init(){
        if(mMaxMemory == 0){
            mMaxMemory = getMaxMem();
            PID= new int[]{android.os.Process.myPid()};
            // Only when sAPPID equals 2 is the periodic reporting task started; it then reposts
            // itself.
            if(SysUtil.sAPPID == 2) {
                AppMonitorWrapper.getMonitorHandler().post(tbsRunnable);
            }
        }

        if(mThresholdMemory == 0){
            // A 256 MB cap (268435456 bytes) gives a threshold of 214748364 bytes.
            mThresholdMemory = (long)(mMaxMemory*thresholdPercent);
        }
    }


    public static long getMaxMem(){
        long maxRunMemory = Runtime.getRuntime().maxMemory();
        BaseLog.d(TAG,"maxRunMemory:"+maxRunMemory);

        long memClassInt = 0;
        ActivityManager am = (ActivityManager)SysUtil.sApp.getSystemService(Context.ACTIVITY_SERVICE);
        if(am != null){
            // The memory class is in megabytes: 256 becomes 268435456 bytes.
            memClassInt = am.getMemoryClass()*1024*1024;
        }

        BaseLog.d(TAG,"memClassInt:"+memClassInt);
        // Returns the smaller value; if ActivityManager is unavailable memClassInt stays 0, so 0
        // is returned.
        if(memClassInt < maxRunMemory){
            return memClassInt;
        }
        return maxRunMemory;
    }

    public static long getVmMemRemained(){
        // Headroom left in the Java heap: the VM maximum minus the bytes in use.
        return Runtime.getRuntime().maxMemory() - getVMAlloc();
    }

    public static long getVMAlloc(){
        Runtime currentRuntime = Runtime.getRuntime();
        // Bytes in use in the Java heap: the heap currently reserved minus its free part.
        return currentRuntime.totalMemory() - currentRuntime.freeMemory();
    }

    public static long getNativeHeapSize(){
        return Debug.getNativeHeapSize();
    }


    public synchronized void memoryCheck(){
        long nowCheckTime = System.currentTimeMillis();
        // Calls within 10,000 ms of the last accepted one return at once: calls at 0 s and 4 s run
        // the check once, and a call at 12 s runs it again. lastCheckTime starts at 0, so the
        // first call always proceeds.
        if(nowCheckTime - lastCheckTime < CheckTimeInterval){
            return;
        }
        lastCheckTime = nowCheckTime;
        WXThreadPoolMgr.getInstance().doAsyncRun(new Runnable() {
            @Override
            public void run() {
                // Ensures the threshold is set before comparing; while it is 0 every check would
                // count as low memory.
                SysMonitorManager.this.init();
                if(getVMAlloc()+getNativeHeapSize() >= mThresholdMemory){
                    // Collects garbage first, so listeners are told only when usage stays high
                    // after a collection.
                    System.gc();
                    if(getVMAlloc()+getNativeHeapSize() >= mThresholdMemory){
                        onLowMemory();
                    }
                }
            }
        });
    }

    /**
     * Holds the monitor's lock while calling listeners, so add and remove calls from other threads
     * wait until every listener has been called.
     */
    private synchronized void onLowMemory(){
        BaseLog.d(TAG,"onLowMemory:"+memStatisticsToString());
        MemoryManagerListener listener;
        for(Map.Entry<String,MemoryManagerListener> entry : mListeners.entrySet()){
            listener = entry.getValue();
            listener.onLowMemory();
        }
    }

    public synchronized void addListener(String key,MemoryManagerListener listener){
        mListeners.put(key,listener);
    }

    public synchronized void removeListener(String key){
        mListeners.remove(key);
    }

    public synchronized String memStatisticsToString(){
        try{
            StringBuilder builder = new StringBuilder();
            builder.append("MaxMem:").append(getMaxMem());
            builder.append(" VMAlloc:").append(getVMAlloc());
            builder.append(" NativeHeapSize").append(getNativeHeapSize());

            MemoryManagerListener listener;
            int memUsed;
            for(Map.Entry<String,MemoryManagerListener> entry : mListeners.entrySet()){
                listener = entry.getValue();
                // Each listener reports its own figure, appended as " key value".
                memUsed = listener.onGetMemory();
                builder.append(" ").append(entry.getKey()).append(" ").append(memUsed);
            }
            return builder.toString();
        }
        catch(Exception e){
            BaseLog.w(TAG,"memStatisticsToString",e);
        }
        // Reached only when building the string throws, for example when a listener's onGetMemory
        // fails.
        return null;
    }


    public void checkCpuTime(){
        /*
         utime              : unsigned long          14
         stime              : unsigned long          15

         cutime             : long               16
         cstime             : long               17
         */
        final int utime = 13;
        // Indexes are zero-based after splitting on single spaces, so index 13 is the 14th field
        // of /proc/<pid>/stat, as in the note above.
        final int stime = 14;
        final int cutime = 15;
        final int cstime = 16;

        String[] stats = null;

        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/stat")), 1000);
            String load = reader.readLine();
            reader.close();

            stats = load.split(" ");

        } catch (Throwable ex) {
            BaseLog.e(TAG, "checkCpuTime", ex);
            return;
        }

        // Each sum adds the process's own time to that of children it waited for; these /proc
        // fields are in clock ticks.
        long proc_utime = Long.parseLong(stats[utime]) + Long.parseLong(stats[cutime]);
        long proc_stime = Long.parseLong(stats[stime]) + Long.parseLong(stats[cstime]);

        //保存cputime
        long totalCpuTime = proc_utime + proc_stime;
        // Reports the change since the previous call; the first call reports the total since
        // process start because mCpuTime starts at 0. Totals of 500 then 620 report 500 then 120.
        long diff = totalCpuTime - mCpuTime;
        mCpuTime = totalCpuTime;

        BaseLog.i(TAG, "get diff cputime:" + diff);

        AppMonitorWrapper.statCommit("Core", "CpuTime",
                new String[]{"appname"},
                new String[]{SysUtil.getCurProcessName(SysUtil.sApp)},
                new String[]{"cputime"},
                new String[]{String.valueOf(diff)});
    }


    /**
     * Reports mobile traffic, CPU-time delta and memory (native heap, Java heap in use, total PSS,
     * and native plus Java heap), then reposts itself.
     */
    private Runnable tbsRunnable = new Runnable() {
        @Override
        public void run() {
            BaseLog.d("test", "WxMemoryManager tbsRunnable");
            try {
                TrafficStatsManager.getInstance().checkTrafficStats(TrafficStaticUtil.TYPE_MOBILE);
                checkCpuTime();

                long vmAlloc = SysMonitorManager.getVMAlloc();
                long nativeHeapSize = SysMonitorManager.getNativeHeapSize();

                ActivityManager activityManager = (ActivityManager) SysUtil.sApp.getSystemService(Context.ACTIVITY_SERVICE);
                Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(PID);

                if (memoryInfo != null && memoryInfo.length > 0 && memoryInfo[0] != null) {
                    // getTotalPss is in kilobytes, while the native and Java heap figures are in
                    // bytes.
                    int totalSize = memoryInfo[0].getTotalPss();

                    AppMonitorWrapper.statCommit("Core", "Memory",
                            new String[]{"appname"},
                            new String[]{SysUtil.getCurProcessName(SysUtil.sApp)},
                            new String[]{"native", "vm", "pss", "total"},
                            new String[]{String.valueOf(nativeHeapSize), String.valueOf(vmAlloc), String.valueOf(totalSize), String.valueOf(nativeHeapSize + vmAlloc)});

                } else {
                    // Without process memory info, pss is reported as "0" so the record keeps the
                    // same measure keys.
                    AppMonitorWrapper.statCommit("Core", "Memory",
                            new String[]{"appname"},
                            new String[]{SysUtil.getCurProcessName(SysUtil.sApp)},
                            new String[]{"native", "vm", "pss", "total"},
                            new String[]{String.valueOf(nativeHeapSize), String.valueOf(vmAlloc), "0", String.valueOf(nativeHeapSize + vmAlloc)});
                }

                // Reposts after 1000 * 60 * 30 = 1,800,000 ms; this sits inside the try, so if any
                // step above throws, the task stops repeating.
                AppMonitorWrapper.getMonitorHandler().postDelayed(this, 1000 * 60 * 30);


            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    };
}
