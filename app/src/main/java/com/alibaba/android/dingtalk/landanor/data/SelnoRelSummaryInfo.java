/*
 * Aggregates repeated reports about one thread: its name, its stack as strings, the time it was
 * first seen, how many times it was seen, and a deadlock flag. The full constructor starts the
 * count at 1 and stamps the first time. incrementCount then adds each later occurrence.
 */
package com.alibaba.android.dingtalk.landanor.data;

import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.landanor.utils.ACConstants;

import java.util.Date;
import java.util.List;

public class SelnoRelSummaryInfo {

    /**
     * 被hung的子线程的名字
     */
    String thread;

    /**
     * 被hung子线程的堆栈
     */
    List<String> stackTrace;

    /**
     * 第一次发生被hung的时间
     */
    String firstTime;

    /**
     * 被hung的次数
     */
    int count;

    /**
     * 是否发生死锁
     */
    private boolean isDeadLock = false;

    /**
     * The no-argument form leaves count at 0 and firstTime null until setters fill them.
     */
    public SelnoRelSummaryInfo() {
    }

    public SelnoRelSummaryInfo(String thread, AnnotatedStackTraceElement[] stackTrace, boolean isDeadLock) {
        this.thread = thread;
        this.stackTrace = ACUtils.getAnnotatedStackTraceList(stackTrace);
        // A new summary already counts its first occurrence, so after two further incrementCount
        // calls count is 3.
        this.count = 1;
        this.isDeadLock = isDeadLock;
        // firstTime is a string formatted with ACConstants.DATE_FORMAT when the summary is
        // created; incrementCount leaves it unchanged.
        this.firstTime = ACConstants.DATE_FORMAT.format(new Date(System.currentTimeMillis()));
    }

    public void incrementCount() {
        this.count++;
    }

    public boolean isDeadLock() {
        return isDeadLock;
    }

    public SelnoRelSummaryInfo setDeadLock(boolean isDeadLock) {
        this.isDeadLock = isDeadLock;
        return this;
    }

    public String getThread() {
        return thread;
    }

    public SelnoRelSummaryInfo setThread(String thread) {
        this.thread = thread;
        return this;
    }

    public List<String> getStackTrace() {
        return stackTrace;
    }

    public SelnoRelSummaryInfo setStackTrace(List<String> stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public SelnoRelSummaryInfo setFirstTime(String firstTime) {
        this.firstTime = firstTime;
        return this;
    }

    public int getCount() {
        return count;
    }

    public SelnoRelSummaryInfo setCount(int count) {
        this.count = count;
        return this;
    }
}
