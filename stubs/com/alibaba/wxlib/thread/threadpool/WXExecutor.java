// Stand-in for the IM SDK class WXExecutor (com.alibaba.wxlib.thread.threadpool.WXExecutor): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.wxlib.thread.threadpool;

public class WXExecutor {
    public <T> T execute(Object p0) {
        return null;
    }
}
