/*
 * Captures one sampled stack of a thread as a pooled object: timestamps, the thread state before
 * and after the sample, the app state, the raw annotated frames and their string forms. obtain
 * takes an instance from ReusablePool and fills it from a fresh sample, and copyFrom makes a
 * pooled duplicate. reset clears every field so a reused instance carries nothing over. The static
 * recycle walks a list and calls each item's recycle. The frame array is excluded from JSON, and
 * the string list and scalar fields are serialised.
 */
package com.alibaba.android.dingtalk.landanor.data;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.LandaNorContext;
import com.alibaba.android.dingtalk.landanor.base.log.ACLog;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.base.utils.ReusablePool;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instances come from ReusablePool in obtain and copyFrom, and each of those sets every field
 * itself.
 */
public class StackTraceInfo extends ReusablePool.IReusable {
    /**
     * 应用状态
     */
    AppState appState;
    /**
     * 当前时间戳
     */
    long time;
    /**
     * 连续相同的墙面时间
     */
    long wallTime;
    /**
     * 连续相同的间隔时间
     */
    long interval;
    /**
     * 衔接处暂停时间
     */
    long suspendTime;
    /**
     * 线程开始状态
     */
    Thread.State threadStateBefore;
    /**
     * 线程结束状态
     */
    Thread.State threadStateAfter;
    /**
     * 关联的堆栈帧
     */
    @JSONField(serialize = false)
    private transient AnnotatedStackTraceElement[] mStackTraceElements;
    /**
     * 堆栈帧描述
     */
    List<String> stackTrace;

    public static StackTraceInfo obtain(long interval, AnnotatedStackTraceElement[] stackTraceElements,
                                        Thread.State threadStateBefore, Thread.State threadStateAfter,
                                        long suspendTime, long lastStackTraceTime) {
        final StackTraceInfo res = ReusablePool.obtain(StackTraceInfo.class);
        // time uses uptimeMillis, so the lastStackTraceTime and suspendTime arguments must come
        // from the same clock for the differences below to mean anything.
        res.time = SystemClock.uptimeMillis();
        // Example: time 5000 and lastStackTraceTime 4800 give wallTime 200; a lastStackTraceTime
        // of 0 marks the first sample and gives 0.
        res.wallTime = lastStackTraceTime != 0 ? (res.time - lastStackTraceTime) : 0;
        res.interval = interval;
        // The suspendTime argument is a timestamp, and the field becomes the time elapsed since
        // it: an argument of 4950 with time 5000 stores 50.
        res.suspendTime = res.time - suspendTime;
        res.threadStateBefore = threadStateBefore;
        res.threadStateAfter = threadStateAfter;

        // A failure reading app state is logged and leaves appState null, so the sample is still
        // returned.
        try {
            res.appState = LandaNorContext.getAppState();
        } catch (Throwable t) {
            res.appState = null;
            ACLog.e(t.getLocalizedMessage(), t);
        }

        res.mStackTraceElements = stackTraceElements;
        res.stackTrace = ACUtils.getAnnotatedStackTraceList(stackTraceElements);
        return res;
    }

    public static StackTraceInfo copyFrom(StackTraceInfo orig) {
        if (orig == null) {
            return null;
        }
        final StackTraceInfo res = ReusablePool.obtain(StackTraceInfo.class);

        res.appState = AppState.copyFrom(orig.appState);
        res.time = orig.time;
        res.wallTime = orig.wallTime;
        res.interval = orig.interval;
        res.suspendTime = orig.suspendTime;
        res.threadStateBefore = orig.threadStateBefore;
        res.threadStateAfter = orig.threadStateAfter;
        // The frame array is shared with orig, while the string list is copied into a new
        // ArrayList so the two lists can change separately; a null list becomes an immutable empty
        // list.
        res.mStackTraceElements = orig.mStackTraceElements;

        res.stackTrace = orig.stackTrace == null ? Collections.<String>emptyList()
                : new ArrayList<>(orig.stackTrace);

        return res;
    }

    @Override
    public void reset() {
        // All nine fields are cleared so a pooled instance does not carry values from its earlier
        // use.
        appState = null;
        time = 0L;
        wallTime = 0L;
        interval = 0L;
        suspendTime = 0L;

        threadStateBefore = null;
        threadStateAfter = null;

        stackTrace = null;
        mStackTraceElements = null;
    }

    public static void recycle(List<StackTraceInfo> stackTraceInfos) {
        // Lists that ACUtils.isEmpty reports as empty are skipped.
        if (ACUtils.isEmpty(stackTraceInfos)) {
            return;
        }
        // Calls the inherited recycle on each item in list order.
        for (StackTraceInfo item : stackTraceInfos) {
            item.recycle();
        }
    }

    public AppState getAppState() {
        return appState;
    }

    public StackTraceInfo setAppState(AppState appState) {
        this.appState = appState;
        return this;
    }

    public long getTime() {
        return time;
    }

    public StackTraceInfo setTime(long time) {
        this.time = time;
        return this;
    }

    public long getWallTime() {
        return wallTime;
    }

    public StackTraceInfo setWallTime(long wallTime) {
        this.wallTime = wallTime;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public StackTraceInfo setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getSuspendTime() {
        return suspendTime;
    }

    public StackTraceInfo setSuspendTime(long suspendTime) {
        this.suspendTime = suspendTime;
        return this;
    }

    public Thread.State getThreadStateBefore() {
        return threadStateBefore;
    }

    public StackTraceInfo setThreadStateBefore(Thread.State threadStateBefore) {
        this.threadStateBefore = threadStateBefore;
        return this;
    }

    public Thread.State getThreadStateAfter() {
        return threadStateAfter;
    }

    public StackTraceInfo setThreadStateAfter(Thread.State threadStateAfter) {
        this.threadStateAfter = threadStateAfter;
        return this;
    }

    @JSONField(serialize = false)
    public AnnotatedStackTraceElement[] getStackTraceElements() {
        return mStackTraceElements;
    }

    public StackTraceInfo setStackTraceElements(AnnotatedStackTraceElement[] stackTraceElements) {
        this.mStackTraceElements = stackTraceElements;
        return this;
    }

    public List<String> getStackTrace() {
        return stackTrace;
    }

    public StackTraceInfo setStackTrace(List<String> stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }
}
