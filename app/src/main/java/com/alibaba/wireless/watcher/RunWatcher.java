/*
 * Measures how long named code sections take on each thread before launch, in uptime and
 * thread-CPU milliseconds. Callers bracket a section with enter and exit: enter stamps a
 * per-thread TimeInfo, and a matching exit turns the stamps into durations and merges a copy into
 * timeInfos by thread and section name. Recording runs only while profiling is enabled and
 * ApmWatcher.isLaunched is false; the first page change after launch hands timeInfos to
 * FileUtils.saveAsFile on TaskExecutor2.
 */
package com.alibaba.wireless.watcher;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.application.common.IPageListener;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import logging.GlobalFlags;
import logging.TaskExecutor2;

public class RunWatcher {
    private static final String FILE_NAME = "runnable_time_info";

    /**
     * One mutable slot per thread, reused for every section that thread measures, so it holds one
     * open section at a time.
     */
    private static final ThreadLocal<TimeInfo> tTimeInfo = new ThreadLocal<TimeInfo>() {
        @Override
        public TimeInfo initialValue() {
            return new TimeInfo();
        }
    };
    // package-private
    static final Map<String, Map<String, TimeInfo>> timeInfos
            = new ConcurrentHashMap<>();

    static {
        ApmWatcher.addPageListener(new IPageListener() {
            @Override
            public void onPageChanged(String name, int state, long ts) {
                // The listener removes itself on the first page change that sees launch finished,
                // so later page changes schedule no further save.
                if (ApmWatcher.isLaunched) {
                    ApmWatcher.removePageListener(this);
                    if (GlobalFlags.isProfEnabled()) {
                        TaskExecutor2.execute(() -> FileUtils.saveAsFile(timeInfos, FILE_NAME));
                    }
                }
            }
        });
    }

    /**
     * Keyed by "name:id" because thread names repeat; the inner map is only written by its
     * owning thread, since the key includes that thread's id, and may be read by the saver.
     */
    private static void addToTimeInfos(TimeInfo timeInfo) {
        Thread t = Thread.currentThread();
        String threadKey = t.getName() + ":" + t.getId();
        Map<String, TimeInfo> map = timeInfos.get(threadKey);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            timeInfos.put(threadKey, map);
        }
        // Repeated sections accumulate: two exits of the same name lasting 30 and 20 ms leave one
        // entry with wallTime 50 and count 2.
        TimeInfo existInfo = map.get(timeInfo.name);
        if (existInfo == null) {
            map.put(timeInfo.name, timeInfo);
        } else {
            existInfo.plus(timeInfo);
        }
    }

    @Keep
    public static void enter(String s) {
        if (!ApmWatcher.isLaunched && GlobalFlags.isProfEnabled()) {
            tTimeInfo.get().enter(s);
        }
    }

    @Keep
    public static void exit(String s) {
        if (!ApmWatcher.isLaunched && GlobalFlags.isProfEnabled()) {
            TimeInfo timeInfo = tTimeInfo.get();
            // A nested enter overwrites the slot's name, so for enter A, enter B, exit B, exit A
            // only B is recorded; the exit of A finds name null and is ignored.
            if (!TextUtils.isEmpty(timeInfo.name)
                    && timeInfo.name.equals(s)) {
                timeInfo.updateTime();
                // A copy is stored because the next enter reuses the slot and would overwrite the
                // stored durations.
                addToTimeInfos(new TimeInfo(timeInfo));
                // Clearing the name closes the section, so a repeated exit with the same name adds
                // nothing.
                timeInfo.name = null;
            }
        }
    }

    public static class TimeInfo {
        /**
         * Starts at 1 so a new record stands for one completed section; plus adds one per merge.
         */
        public int count = 1;
        public String status;
        public String name;
        public long wallTime;
        public long cpuTime;
        public int priority;

        public TimeInfo() {
        }

        // copy constructor
        public TimeInfo(TimeInfo that) {
            this.name = that.name;
            this.status = that.status;
            this.wallTime = that.wallTime;
            this.cpuTime = that.cpuTime;
            this.priority = that.priority;
            this.count = that.count;
        }

        public void enter(String s) {
            this.name = s;
            wallTime = SystemClock.uptimeMillis();
            cpuTime = SystemClock.currentThreadTimeMillis();
            status = ApmWatcher.getStatusStr();
            priority = Thread.currentThread().getPriority();
        }

        /**
         * Turns start stamps into elapsed values and must run once per section; entered at uptime
         * 1000 and exited at 1030 gives wallTime 30.
         */
        public void updateTime() {
            wallTime = SystemClock.uptimeMillis() - wallTime;
            cpuTime = SystemClock.currentThreadTimeMillis() - cpuTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TimeInfo)) return false;
            TimeInfo timeInfo = (TimeInfo) o;
            return Objects.equals(name, timeInfo.name);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(name);
        }

        public void plus(TimeInfo other) {
            this.wallTime += other.wallTime;
            this.cpuTime += other.cpuTime;
            this.count++;
        }

        /**
         * One comma-separated record of status, name, wallTime, cpuTime and priority; count is not
         * written.
         */
        @NonNull
        @Override
        public String toString() {
            return status +
                    "," + name +
                    "," + wallTime +
                    "," + cpuTime +
                    "," + priority;
        }
    }
}
