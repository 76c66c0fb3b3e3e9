// Stand-in for the IM SDK class WXExecutor (com.alibaba.wxlib.thread.threadpool.WXExecutor): only the members that the app calls.
package com.alibaba.wxlib.thread.threadpool;

public class WXExecutor {
    public <T> T execute(Object p0) {
        return null;
    }
}
