package com.taobao.android.weex_framework.pool.thread;

/**
 * Stand-in for IMUSAsyncThread of Weex 2 (com.taobao.android.weex_framework.pool.thread), which the
 * tree lacks: a pooled worker with a slot index, as HandlerThreadEx implements it.
 */
public interface IMUSAsyncThread extends IMUSHandler {
    void destroyThread();

    int getThreadId();

    void setThreadId(int threadId);
}
