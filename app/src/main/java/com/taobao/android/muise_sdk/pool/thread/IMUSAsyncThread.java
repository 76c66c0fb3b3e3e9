/*
 * A pooled worker that MUSWorkManager can stop and tag with its slot index.
 */
package com.taobao.android.muise_sdk.pool.thread;

public interface IMUSAsyncThread extends IMUSHandler {
    void destroyThread();
    int getThreadId();
    void setThreadId(int threadId);
}
