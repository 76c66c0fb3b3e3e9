/*
 * Records one main-thread task being timed: when it started, its message index, the message text,
 * the sampled stacks, and whether the app was backgrounded or being debugged. The full constructor
 * derives wall duration from the start and current times. For FREEZE tasks it lets ACBoost
 * recompute that duration from the stack list and possibly raise the type to HUGE_FREEZE. Values
 * are read back through TaskInfo and the getters, and chained setters let an instance from the
 * no-argument constructor be filled field by field.
 */
package com.alibaba.android.dingtalk.landanor.data;

import com.alibaba.android.dingtalk.anrcanary.LandaNorContext;
import com.alibaba.android.dingtalk.anrcanary.utils.ACBoost;

import java.util.List;

public class RunningTaskInfo implements TaskInfo {
    /**
     * Defaults to an empty string, not null, until setComponentName is called.
     */
    String componentName = "";
    /**
     * 开始时间
     */
    long startTime;
    /**
     * 开始的线程时间
     */
    long startThreadTime;
    /**
     * 主线程消息开始序号
     */
    int messageIndex;
    /**
     * 主线程消息耗时
     */
    long wallDuration;
    /**
     * 当前时间
     */
    long curTime;
    /**
     * 卡顿类型
     */
    TaskType type;
    String messageStr;
    List<StackTraceInfo> threadStackList;
    /**
     * 当前是否处于后台
     */
    private boolean isBackground;
    private boolean isDebugging;
    StackTraceInfo curThreadStack;

    public RunningTaskInfo() {
    }

    public RunningTaskInfo(long startTime, long startThreadTime, long curTime, int messageIndex, TaskType type,
                           String messageStr, boolean isDebugging, List<StackTraceInfo> threadStackList,
                           StackTraceInfo curThreadStack) {
        this.startTime = startTime;
        this.startThreadTime = startThreadTime;
        this.messageIndex = messageIndex;
        this.type = type;
        this.messageStr = messageStr;
        this.isDebugging = isDebugging;
        this.threadStackList = threadStackList;
        // Background state is read once from LandaNorContext at construction and not refreshed;
        // setBackground overrides it.
        this.isBackground = LandaNorContext.getAppState().isBackground();
        this.curThreadStack = curThreadStack;

        this.curTime = curTime;
        // Example: startTime 1000 and curTime 1600 give a raw wall duration of 600.
        this.wallDuration = curTime - startTime;

        // For FREEZE, the boosted duration always replaces the raw one whether or not the type is
        // upgraded; other types keep curTime minus startTime.
        if (TaskType.FREEZE.equals(type)) {
            long boostWallDuration = ACBoost.getFreezeTaskWallDuration(wallDuration, threadStackList);
            // The huge test is applied to the boosted value, not to the raw difference.
            if (ACBoost.isHugeFreezeTask(boostWallDuration)) {
                this.type = TaskType.HUGE_FREEZE;
            }

            this.wallDuration = boostWallDuration;
        }
    }

    @Override
    public String getComponentName() {
        return componentName;
    }

    @Override
    public RunningTaskInfo setComponentName(String componentName) {
        this.componentName = componentName;
        return this;
    }

    public RunningTaskInfo setCurTime(long curTime) {
        this.curTime = curTime;
        return this;
    }

    public RunningTaskInfo setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public RunningTaskInfo setStartThreadTime(long startThreadTime) {
        this.startThreadTime = startThreadTime;
        return this;
    }

    public RunningTaskInfo setMessageIndex(int messageIndex) {
        this.messageIndex = messageIndex;
        return this;
    }

    /**
     * Stores the value as given, without the FREEZE recomputation the constructor applies.
     */
    public RunningTaskInfo setWallDuration(long wallDuration) {
        this.wallDuration = wallDuration;
        return this;
    }

    public RunningTaskInfo setType(TaskType type) {
        this.type = type;
        return this;
    }

    public RunningTaskInfo setMessageStr(String messageStr) {
        this.messageStr = messageStr;
        return this;
    }

    public RunningTaskInfo setDebugging(boolean debugging) {
        isDebugging = debugging;
        return this;
    }

    public RunningTaskInfo setCurThreadStack(StackTraceInfo curThreadStack) {
        this.curThreadStack = curThreadStack;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStartThreadTime() {
        return startThreadTime;
    }

    public int getMessageIndex() {
        return messageIndex;
    }

    @Override
    public int getStartIndex() {
        return messageIndex;
    }

    @Override
    public long getWallDuration() {
        return wallDuration;
    }

    public long getCurTime() {
        return curTime;
    }

    @Override
    public TaskType getType() {
        return type;
    }

    @Override
    public String getMessageStr() {
        return messageStr;
    }

    public boolean isDebugging() {
        return isDebugging;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public RunningTaskInfo setBackground(boolean isBackground) {
        this.isBackground = isBackground;
        return this;
    }

    @Override
    public List<StackTraceInfo> getThreadStackList() {
        return threadStackList;
    }

    public RunningTaskInfo setThreadStackList(List<StackTraceInfo> threadStackList) {
        this.threadStackList = threadStackList;
        return this;
    }

    public StackTraceInfo getCurThreadStack() {
        return curThreadStack;
    }
}
