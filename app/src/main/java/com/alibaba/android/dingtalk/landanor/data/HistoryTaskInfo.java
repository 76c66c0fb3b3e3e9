/*
 * Pooled record of one task run on a watched thread: wall and thread-CPU start and end times, the
 * range of message indexes it covered, its type, captured stacks, and whether the app was in the
 * background. Objects come from ReusablePool through obtain. They are either created at task start
 * and completed later with setEndInfo, or filled in one call with both ends. Both paths derive
 * durations and count the same way and may reclassify a freeze. reset returns every field to its
 * default and recycles the stack list, so data that must outlive a reset is taken with copyFrom,
 * which makes a deep copy.
 */
package com.alibaba.android.dingtalk.landanor.data;

import com.alibaba.android.dingtalk.anrcanary.LandaNorContext;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.base.utils.ReusablePool;
import com.alibaba.android.dingtalk.anrcanary.utils.ACBoost;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 历史任务
 */
public class HistoryTaskInfo extends ReusablePool.IReusable implements TaskInfo {
    String componentName = "";

    long startTime;
    long endTime;
    long startThreadTime;
    long endThreadTime;
    int startIndex;
    int endIndex;
    int count;
    /**
     * For FREEZE tasks this holds the effective duration from ACBoost, not endTime minus
     * startTime.
     */
    long wallDuration;
    long cpuDuration;
    TaskType type;
    /**
     * 线程执行的任务的名字
     */
    String messageStr;

    private boolean isDebugging;

    List<StackTraceInfo> threadStackList;
    /**
     * 创建任务时应用是否处于后台
     */
    private boolean background;

    /**
     * freeze 任务总时长与有效块时长的差值
     */
    @JSONField(serialize = false)
    transient long coarseFreezeDuration;

    /**
     * Start-only form: the end fields, type, durations and count stay at 0 or null, so setEndInfo
     * has to be called before they are read.
     */
    public static HistoryTaskInfo obtain(long startTime,
                                         long startThreadTime,
                                         int startIndex,
                                         String messageStr) {
        HistoryTaskInfo historyTaskInfo = ReusablePool.obtain(HistoryTaskInfo.class);
        historyTaskInfo.startTime = startTime;
        historyTaskInfo.startThreadTime = startThreadTime;
        historyTaskInfo.startIndex = startIndex;
        historyTaskInfo.messageStr = messageStr;
        historyTaskInfo.background = LandaNorContext.getAppState().isBackground();

        return historyTaskInfo;
    }

    /**
     * One-call form that fills both ends and derives the same values as setEndInfo; background is
     * read once, at this call.
     */
    public static HistoryTaskInfo obtain(long startTime,
                                         long endTime,
                                         long startThreadTime,
                                         long endThreadTime,
                                         int startIndex,
                                         int endIndex,
                                         TaskType type,
                                         String messageStr,
                                         List<StackTraceInfo> threadStackList) {
        HistoryTaskInfo historyTaskInfo = ReusablePool.obtain(HistoryTaskInfo.class);

        historyTaskInfo.startTime = startTime;
        historyTaskInfo.startThreadTime = startThreadTime;
        historyTaskInfo.startIndex = startIndex;
        historyTaskInfo.type = type;
        historyTaskInfo.threadStackList = threadStackList;
        historyTaskInfo.messageStr = messageStr;
        historyTaskInfo.endTime = endTime;
        historyTaskInfo.endThreadTime = endThreadTime;
        historyTaskInfo.endIndex = endIndex;
        historyTaskInfo.background = LandaNorContext.getAppState().isBackground();

        historyTaskInfo.wallDuration = endTime - startTime;
        historyTaskInfo.cpuDuration = endThreadTime - startThreadTime;
        // Counts message indexes inclusively. When endIndex is below startIndex the difference
        // goes negative, and adding Integer.MAX_VALUE brings it back: startIndex 2147483646 and
        // endIndex 1 give 1 - 2147483646 + 1 = -2147483644, and adding 2147483647 gives 3.
        historyTaskInfo.count = endIndex - startIndex + 1;
        if (historyTaskInfo.count < 0) {
            historyTaskInfo.count += getMaxMessageId();
        }

        // The check uses the type argument, so a task passed in as HUGE_FREEZE or as any other
        // type skips this adjustment and keeps its raw duration.
        if (TaskType.FREEZE.equals(type)) {
            // 计算 freeze 任务有效块时长
            long effectiveFreezeDuration = ACBoost.getFreezeTaskWallDuration(historyTaskInfo.wallDuration, threadStackList);

            // Whether the task is upgraded to HUGE_FREEZE depends on the effective duration, not
            // the raw one.
            if (ACBoost.isHugeFreezeTask(effectiveFreezeDuration)) {
                historyTaskInfo.type = TaskType.HUGE_FREEZE;
            }

            // Must be computed before wallDuration is overwritten on the next line, or it would
            // come out as 0. A raw wall time of 8000 with an effective 3000 gives coarse 5000 and
            // wall 3000.
            historyTaskInfo.coarseFreezeDuration = historyTaskInfo.wallDuration - effectiveFreezeDuration;

            historyTaskInfo.wallDuration = effectiveFreezeDuration;
        }

        return historyTaskInfo;
    }

    /**
     * Completes an object made by the start-only obtain; startTime, startThreadTime and startIndex
     * must already be set, because every derived value subtracts them. The count and freeze rules
     * are the same as in the full obtain.
     */
    public HistoryTaskInfo setEndInfo(long endTime,
                                      long endThreadTime,
                                      TaskType type,
                                      int endIndex,
                                      List<StackTraceInfo> threadStackList) {
        this.endTime = endTime;
        this.endThreadTime = endThreadTime;
        this.type = type;
        this.endIndex = endIndex;
        this.threadStackList = threadStackList;

        // Derived values are recomputed on every call, so a second setEndInfo overwrites the
        // first, including any HUGE_FREEZE reclassification.
        this.wallDuration = endTime - startTime;
        this.cpuDuration = endThreadTime - startThreadTime;
        this.count = endIndex - startIndex + 1;

        if (this.count < 0) {
            this.count += getMaxMessageId();
        }

        if (TaskType.FREEZE.equals(type)) {
            // 计算 freeze 任务有效块的时长
            long effectiveFreezeDuration =
                    ACBoost.getFreezeTaskWallDuration(this.wallDuration, threadStackList);
            if (ACBoost.isHugeFreezeTask(effectiveFreezeDuration)) {
                this.type = TaskType.HUGE_FREEZE;
            }

            this.coarseFreezeDuration = this.wallDuration - effectiveFreezeDuration;
            this.wallDuration = effectiveFreezeDuration;
        }

        return this;
    }


    @Override
    public String getComponentName() {
        return componentName;
    }

    @Override
    public HistoryTaskInfo setComponentName(String componentName) {
        this.componentName = componentName;
        return this;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public TaskType getType() {
        return type;
    }

    public HistoryTaskInfo setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public HistoryTaskInfo setEndThreadTime(long endThreadTime) {
        this.endThreadTime = endThreadTime;
        return this;
    }

    public HistoryTaskInfo setEndIndex(int endIndex) {
        this.endIndex = endIndex;
        return this;
    }

    public HistoryTaskInfo setType(TaskType type) {
        this.type = type;
        return this;
    }

    public HistoryTaskInfo setDebugging(boolean debugging) {
        isDebugging = debugging;
        return this;
    }

    public int getCount() {
        return count;
    }

    @Override
    public long getWallDuration() {
        return wallDuration;
    }

    public long getCpuDuration() {
        return cpuDuration;
    }

    @JSONField(serialize = false)
    public long getCoarseFreezeDuration() {
        return this.coarseFreezeDuration;
    }

    public HistoryTaskInfo setCoarseFreezeDuration(long coarseFreezeDuration) {
        this.coarseFreezeDuration = coarseFreezeDuration;
        return this;
    }

    @JSONField(serialize = false)
    public boolean isFreezeTask() {
        // Needs type to be set, because a null type after reset or before setEndInfo throws here.
        // A task also counts as a freeze when more than 5000 of its raw duration, in the units of
        // the timestamps, fell outside the effective blocks, even if its type is not a freeze
        // type.
        return this.type.isFreeze() || this.coarseFreezeDuration > 5000L;
    }

    public HistoryTaskInfo setThreadStackList(List<StackTraceInfo> threadStackList) {
        this.threadStackList = threadStackList;
        return this;
    }

    @Override
    public String getMessageStr() {
        return messageStr;
    }

    public long getStartThreadTime() {
        return startThreadTime;
    }

    public long getEndThreadTime() {
        return endThreadTime;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public boolean isDebugging() {
        return isDebugging;
    }

    @Override
    public List<StackTraceInfo> getThreadStackList() {
        return threadStackList;
    }

    public HistoryTaskInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public HistoryTaskInfo setStartThreadTime(long startThreadTime) {
        this.startThreadTime = startThreadTime;
        return this;
    }

    public HistoryTaskInfo setStartIndex(int startIndex) {
        this.startIndex = startIndex;
        return this;
    }

    public HistoryTaskInfo setCount(int count) {
        this.count = count;
        return this;
    }

    public HistoryTaskInfo setWallDuration(long wallDuration) {
        this.wallDuration = wallDuration;
        return this;
    }

    public HistoryTaskInfo setCpuDuration(long cpuDuration) {
        this.cpuDuration = cpuDuration;
        return this;
    }

    public HistoryTaskInfo setMessageStr(String messageStr) {
        this.messageStr = messageStr;
        return this;
    }

    public boolean isBackground() {
        return background;
    }

    public HistoryTaskInfo setBackground(boolean background) {
        this.background = background;
        return this;
    }

    /**
     * Returns every field to its default and hands the stack list to StackTraceInfo.recycle before
     * dropping the reference.
     */
    @Override
    public void reset() {
        componentName = "";
        startTime = 0;
        endTime = 0;
        startThreadTime = 0;
        endThreadTime = 0;
        startIndex = 0;
        endIndex = 0;
        count = 0;
        wallDuration = 0;
        cpuDuration = 0;
        type = null;
        messageStr = "";
        isDebugging = false;
        background = false;
        coarseFreezeDuration = 0;
        StackTraceInfo.recycle(threadStackList);
        threadStackList = null;
    }

    /**
     * A null source leaves this object unchanged. Scalars are copied directly, but stacks are
     * copied entry by entry with StackTraceInfo.copyFrom, skipping null entries, so a later reset
     * on either object recycles only its own entries.
     */
    public void copyFrom(HistoryTaskInfo from) {
        if (from == null) {
            return;
        }

        this.componentName = from.componentName;
        this.startTime = from.startTime;
        this.endTime = from.endTime;
        this.startThreadTime = from.startThreadTime;
        this.endThreadTime = from.endThreadTime;
        this.startIndex = from.startIndex;
        this.endIndex = from.endIndex;
        this.count = from.count;
        this.wallDuration = from.wallDuration;
        this.cpuDuration = from.cpuDuration;
        this.type = from.type;
        this.messageStr = from.messageStr;
        this.isDebugging = from.isDebugging;
        this.background = from.background;
        this.coarseFreezeDuration = from.coarseFreezeDuration;

        if (ACUtils.isEmpty(from.threadStackList)) {
            // A null or empty source list becomes the immutable empty list, never null.
            this.threadStackList = Collections.emptyList();
        } else {
            List<StackTraceInfo> copyList = new ArrayList<>();
            for (StackTraceInfo stackTraceInfo : from.threadStackList) {
                if (stackTraceInfo == null) {
                    continue;
                }
                copyList.add(StackTraceInfo.copyFrom(stackTraceInfo));
            }
            this.threadStackList = copyList;
        }
    }

    /**
     * The bound added to a negative count, shared by both index calculations.
     */
    private static int getMaxMessageId() {
        return Integer.MAX_VALUE;
    }
}
