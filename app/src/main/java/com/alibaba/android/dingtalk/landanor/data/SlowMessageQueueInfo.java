/*
 * Holds one thread's slow-queue sample: its name, a stack of strings and a total count. It can
 * also hold how often a stack repeated, with that repeat's signature. Plain data with chained
 * setters; nothing is computed here.
 */
package com.alibaba.android.dingtalk.landanor.data;

import java.util.List;

public class SlowMessageQueueInfo {
    /**
     * 线程名
     */
    String threadName;
    /**
     * 堆栈
     */
    List<String> stack;
    int totalCount;
    /**
     * 占比堆栈的重复率
     */
    float repeatRate;
    String repeatSignature;

    /**
     * The short form leaves repeatRate at 0 and repeatSignature null, so readers should treat a 0
     * rate as possibly unset.
     */
    public SlowMessageQueueInfo(String threadName, List<String> stack, int totalCount) {
        this.threadName = threadName;
        this.stack = stack;
        this.totalCount = totalCount;
    }

    /**
     * Values are stored as passed, with no range checks.
     */
    public SlowMessageQueueInfo(String threadName, List<String> stack, int totalCount, float repeatRate,
                                String repeatSignature) {
        this.threadName = threadName;
        this.stack = stack;
        this.totalCount = totalCount;
        this.repeatRate = repeatRate;
        this.repeatSignature = repeatSignature;
    }

    public String getThreadName() {
        return threadName;
    }

    public SlowMessageQueueInfo setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public List<String> getStack() {
        return stack;
    }

    public SlowMessageQueueInfo setStack(List<String> stack) {
        this.stack = stack;
        return this;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public SlowMessageQueueInfo setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public float getRepeatRate() {
        return repeatRate;
    }

    public SlowMessageQueueInfo setRepeatRate(float repeatRate) {
        this.repeatRate = repeatRate;
        return this;
    }

    public String getRepeatSignature() {
        return repeatSignature;
    }

    public SlowMessageQueueInfo setRepeatSignature(String repeatSignature) {
        this.repeatSignature = repeatSignature;
        return this;
    }
}
