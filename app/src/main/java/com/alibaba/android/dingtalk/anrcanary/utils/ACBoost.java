/*
 * Helper routines for a main-thread stall monitor: moving work off the main thread, telling
 * running stacks from idle polling ones, finding deadlocked threads, and timing frozen tasks.
 * checkDeadLock snapshots every BLOCKED thread with its annotated stack and passes the set to
 * DagCircleChecker. It then keeps only the threads that sit in a lock cycle.
 * getFreezeTaskWallDuration walks stack samples in order, asking isFreezeStackTrace about each gap
 * and isLastStackTraceFreeze about the tail. The methods share no mutable state; thresholds come
 * from LandaNorContext and ACConstants.
 */
package com.alibaba.android.dingtalk.anrcanary.utils;

import android.util.Log;

import com.alibaba.android.dingtalk.anrcanary.LandaNorContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.stack.StackTraceFallbackManager;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.dag.DagCircleChecker;
import com.alibaba.android.dingtalk.anrcanary.dag.DagNode;
import com.alibaba.android.dingtalk.landanor.data.StackTraceInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ACBoost {

    // android.os.MessageQueue#nativePollOnce
    private static final PollMethod NATIVE_POLL_ONCE_METHOD = new PollMethod("android.os.MessageQueue", "nativePollOnce");

    /**
     * From the main thread the work is posted to the context's sub-thread handler and runs later.
     * From any other thread it runs synchronously before this returns. A null runnable is ignored.
     */
    public static void runOnSubThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (ACUtils.isMainThread()) {
            LandaNorContext.getSubThreadHandler().post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Only the innermost frame is checked: a match with any configured poll method counts as idle.
     * An empty stack also gives false, so false means idle or unknown. The tag is used only in
     * debug logs.
     */
    public static boolean isRunningStack(String tag, AnnotatedStackTraceElement[] stackTrace) {
        if (ACUtils.isEmpty(stackTrace)) {
            ACLog.d("name=" + tag + ", EmptyStack");
            return false;
        }
        final AnnotatedStackTraceElement topElement = stackTrace[0];
        for (PollMethod pollMethod : LandaNorContext.getPollMethodSet()) {
            if (pollMethod.isMatch(topElement)) {
                ACLog.d("name=" + tag + ", PollStack:" + pollMethod);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns an empty map when annotated stacks are unsupported, when the thread list is
     * unavailable, or when no cycle is found. Otherwise it returns only BLOCKED threads flagged as
     * deadlocked. The calling thread and threads whose names start with LandaNor- are never
     * included.
     */
    public static Map<Thread, SelnoRelInfo> checkDeadLock() {
        if (!StackTraceFallbackManager.isSystemSupportAnnotatedThreadStackTrace()) {
            return Collections.emptyMap();
        }
        final Thread[] allThreadArray = ACUtils.getAllThreads();
        if (allThreadArray == null) {
            return Collections.emptyMap();
        }

        ACLog.i("ACBoost: checkDeadLock, allThreadCount = " + allThreadArray.length);
        // 收集除当前线程和 LandaNor 自身线程外所有处于 BLOCKED 状态的线程
        final Map<Thread, SelnoRelInfo> blockedThreadInfoMap = new ConcurrentHashMap<>();
        for (Thread thread : allThreadArray) {
            if (thread == null) {
                continue;
            }
            Thread currentThread = Thread.currentThread();
            if (currentThread.equals(thread)) {
                continue;
            }
            String threadName = thread.getName();
            if (threadName.startsWith("LandaNor-")) {
                continue;
            }
            Thread.State threadState;
            try {
                threadState = thread.getState();
            } catch (Exception e) {
                ACLog.i("ACBoost: checkDeadLock, thread = " + thread.getName() + ", " + Log.getStackTraceString(e));
                continue;
            }
            if (!Thread.State.BLOCKED.equals(threadState)) {
                continue;
            }
            AnnotatedStackTraceElement[] stackTrace = ACUtils.getAnnotatedThreadStack(thread);
            blockedThreadInfoMap.put(thread, new SelnoRelInfo(thread.getName(), stackTrace, threadState));
        }

        ACLog.i("ACBoost: checkDeadLock, blockedThreadCount = " + blockedThreadInfoMap.size());

        // Each inner list is one cycle found among the blocked threads' infos.
        final List<List<SelnoRelInfo>> circleNodeList = new DagCircleChecker<SelnoRelInfo>().check(blockedThreadInfoMap.values());
        ACLog.i("ACBoost: checkDeadLock, circleNodeList = " + (circleNodeList == null ? 0 : circleNodeList.size()));
        if (ACUtils.isEmpty(circleNodeList)) {
            return Collections.emptyMap();
        }

        // 给 dag node 中的 thread info 打上 isDeadLock = true 标签
        for (List<SelnoRelInfo> nodeList : circleNodeList) {
            if (ACUtils.isEmpty(nodeList)) {
                continue;
            }
            for (SelnoRelInfo node : nodeList) {
                // noinspection ConstantConditions
                final SelnoRelInfo threadInfo = node.getExtra();
                if (threadInfo != null) {
                    threadInfo.setDeadLock(true);
                }
            }
        }

        // Only values that report isDeadLock survive, so this pass depends on the flagging above
        // reaching these map values. Removing through the entry-set iterator is supported by
        // ConcurrentHashMap.
        final Iterator<Map.Entry<Thread, SelnoRelInfo>> iterator = blockedThreadInfoMap.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<Thread, SelnoRelInfo> entry = iterator.next();
            if (!entry.getValue().isDeadLock()) {
                iterator.remove();
            }
        }

        return blockedThreadInfoMap;
    }

    /**
     * Wall times share taskDelay's clock and start from 0. A frozen sample adds only its interval
     * plus its suspend time, capped to the default once it reaches the max. A normal sample adds
     * the whole gap since the previous one, and the tail up to taskDelay is added unless judged
     * frozen. Example: taskDelay 1000, factor 1.5, samples (wall 200, interval 100, suspend 10)
     * and (800, 100, 20). The gap 90 < 333 adds 200, the gap 480 ≥ 333 adds 120, and the tail 200
     * < 300 adds 200, giving 520.
     */
    public static long getFreezeTaskWallDuration(long taskDelay, List<StackTraceInfo> stackTraceList) {
        if (ACUtils.isEmpty(stackTraceList) || taskDelay <= 0) {
            return 0L;
        }

        // 上一个 sample 的 wall time
        long preStamp = 0;
        // 上一个 sample 的采样间隔
        long preSampleInterval = 0;
        long totalFreezeDuration = 0;
        for (int i = 0; i < stackTraceList.size(); i++) {
            final StackTraceInfo stackTraceInfo = stackTraceList.get(i);
            // A null sample leaves preStamp unchanged, so the next gap reaches back over it.
            if (stackTraceInfo == null) {
                continue;
            }

            final boolean isFreeze = isFreezeStackTrace(taskDelay, preStamp, stackTraceInfo);
            final long wallTime = stackTraceInfo.getWallTime();
            if (isFreeze) {
                totalFreezeDuration += stackTraceInfo.getInterval();
                // 挂起超过 10s 时，挂起时长按默认值计算
                long suspendTime = stackTraceInfo.getSuspendTime();
                if (suspendTime >= ACConstants.GET_STACK_TRACE_SUSPEND_MAX_DURATION) {
                    suspendTime = ACConstants.GET_STACK_TRACE_SUSPEND_DEFAULT_DURATION;
                }
                totalFreezeDuration += suspendTime;
            } else {
                totalFreezeDuration += wallTime - preStamp;
            }
            preSampleInterval = stackTraceInfo.getInterval();
            preStamp = wallTime;
        }

        if (!isLastStackTraceFreeze(taskDelay, preStamp, preSampleInterval)) {
            totalFreezeDuration += taskDelay - preStamp;
        }
        return totalFreezeDuration;
    }

    /**
     * The duration must be strictly greater than the configured threshold, and the result is false
     * whenever ACUtils.isDebugging() is true.
     */
    public static boolean isHugeFreezeTask(long freezeMinDelay) {
        if (freezeMinDelay > LandaNorContext.getHugeTaskMinDuration() && !ACUtils.isDebugging()) {
            return true;
        }
        return false;
    }

    /**
     * A sample is frozen if its suspend reached the max. It is also frozen if the gap from
     * preWallTime to its start (wall time minus interval and suspend) is at least a third of
     * taskDelay, using integer division, so 1000 gives 333.
     */
    public static boolean isFreezeStackTrace(long taskDelay, long preWallTime, StackTraceInfo stackTraceInfo) {
        // 获取调用栈挂起超过 10s 的，直接判定为卡顿
        final long suspendTime = stackTraceInfo.getSuspendTime();
        if (suspendTime >= ACConstants.GET_STACK_TRACE_SUSPEND_MAX_DURATION) {
            return true;
        }

        // 扣除采样间隔和挂起时长后，距上一个 sample 的间隔不小于 taskDelay 的 1/3 时判定为卡顿
        final long realWallTime = stackTraceInfo.getWallTime() - stackTraceInfo.getInterval() - suspendTime;
        return realWallTime - preWallTime >= (taskDelay / 3);
    }

    /**
     * Compares the time left after the last sample against twice the extended interval, computed
     * in float. With no usable sample both values are 0, so the check passes and no tail is added.
     */
    public static boolean isLastStackTraceFreeze(long taskDelay, long preWallTime, long preStackInterval) {
        return taskDelay - preWallTime >= LandaNorContext.getStackSamplerIntervalExtendFactor() * preStackInterval * 2;
    }

    /**
     * Unlike isRunningStack, only the fixed nativePollOnce frame counts as idle, whatever the
     * configured poll set holds.
     */
    public static boolean isRunning(AnnotatedStackTraceElement[] stackTrace) {
        if (ACUtils.isEmpty(stackTrace)) {
            return false;
        }
        return !NATIVE_POLL_ONCE_METHOD.isMatch(stackTrace[0]);
    }
}
