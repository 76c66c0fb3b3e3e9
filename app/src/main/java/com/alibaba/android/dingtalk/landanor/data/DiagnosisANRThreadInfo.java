/*
 * Thread record used in ANR diagnosis that adds to SelnoRelInfo a thread id, the id of an
 * associated parent thread and a native-stack flag. Every instance is passed to the superclass as
 * RUNNABLE, whatever the real thread state.
 */
package com.alibaba.android.dingtalk.landanor.data;

import com.alibaba.android.dingtalk.landanor.base.lost.SelnoRelInfo;
import com.alibaba.android.dingtalk.landanor.base.stack.AnnotatedStackTraceElement;

/**
 * 诊断的线程的结构
 */
public class DiagnosisANRThreadInfo extends SelnoRelInfo {
    /**
     * 线程 id
     */
    private final int mThreadId;
    /**
     * 关联父线程的 id，小于 0 表示无关联
     */
    private final int mHeldParentThreadId;
    private final boolean mNativeStack;

    public DiagnosisANRThreadInfo(String threadName, AnnotatedStackTraceElement[] stackTraceElements, int threadId, int heldParentThreadId, boolean isNativeStack) {
        super(threadName, stackTraceElements, Thread.State.RUNNABLE);
        mThreadId = threadId;
        mHeldParentThreadId = heldParentThreadId;
        mNativeStack = isNativeStack;
    }

    public int getThreadId() {
        return mThreadId;
    }

    public int getHeldParentThreadId() {
        return mHeldParentThreadId;
    }

    public boolean isHeldState() {
        // Zero counts as a valid parent id, so only negative values mean there is no association.
        return mHeldParentThreadId >= 0;
    }


    public boolean isNativeStack() {
        return mNativeStack;
    }

    @Override
    protected boolean maybeDeadLock() {
        return true;
    }
}
