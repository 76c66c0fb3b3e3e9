/*
 * Builds a CpuSample on each periodic collection from CPU time and from TaskStat values for the
 * process, for the task identified by pid, and for each thread registered in threadIndexes. Until
 * pid is positive it returns a sample holding only the core count and jiffy frequency.
 * ThreadIndexTask adds entries to threadIndexes.
 */
package app.cpu;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.a4_2;

import com.taobao.monitor.performance.cpu.CpuUsageTracker;
import com.taobao.monitor.performance.cpu.LinuxTaskTracker;
import com.taobao.monitor.performance.cpu.TaskStat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import periodic.PeriodicCollector;
import periodic.SampleContext;

/**
 * 采集 CPU 时间以及进程、线程的 {@link TaskStat}，未就绪时只返回 CPU 数量和 jiffy 频率
 */
@SuppressLint("NewApi")
public final class CpuTaskCollector extends PeriodicCollector {
    /**
     * Volatile so that a value written on another thread is seen by buildSample without locking;
     * zero or below means not ready.
     */
    public volatile long pid;
    public final HashMap<String, Integer> threadIndexes = new HashMap<>();
    public final LinuxTaskTracker taskTracker;
    public final Handler handler;

    public CpuTaskCollector(Handler handler, String packageName) {
        taskTracker = new LinuxTaskTracker(packageName);
        this.handler = handler;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posted to the main looper, so it runs later on the main thread rather than inside this
        // constructor.
        mainHandler.post(new a4_2(8, this));
    }

    @NonNull
    @Override
    public final Object buildSample(@NonNull SampleContext context, int eventType, @NonNull Map params) {
        if (pid <= 0) {
            return new CpuSample(eventType, params, context, CpuUsageTracker.getCpuNum(), LinuxTaskTracker.getJiffyHz(), 0, 0, null, null, Collections.emptyMap());
        }
        // Element 0 of the returned array is passed on as total CPU time and element 1 as process
        // CPU time.
        long[] cpuTime = CpuUsageTracker.getCpuTime();
        HashMap<String, TaskStat> threadStats = new HashMap<>();
        for (Map.Entry<String, Integer> entry : threadIndexes.entrySet()) {
            // Each registered name maps to the index passed to taskTracker.of for that thread's
            // stats.
            threadStats.put(entry.getKey(), taskTracker.of(entry.getValue()));
        }
        return new CpuSample(eventType, params, context, CpuUsageTracker.getCpuNum(), LinuxTaskTracker.getJiffyHz(), cpuTime[0], cpuTime[1], taskTracker.of(), taskTracker.of(pid), threadStats);
    }

    @Override
    public final void onForceClosed() {

    }
}
