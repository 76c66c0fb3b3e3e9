/*
 * Hands out shared worker threads; each acquire should be matched by one release.
 */
package com.taobao.android.muise_sdk.pool.thread;

public interface MUSThreadPool {
    IMUSAsyncThread acquireThread();
    void releaseThread(IMUSAsyncThread asyncThread);
}
