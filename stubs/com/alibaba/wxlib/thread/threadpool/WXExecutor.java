// Stand-in for the IM SDK class WXExecutor (com.alibaba.wxlib.thread.threadpool.WXExecutor): only the members that the app calls.
package com.alibaba.wxlib.thread.threadpool;

public class WXExecutor {
    public void execute(Object p0) {
    }
}
