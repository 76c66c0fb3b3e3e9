// Stand-in for the IM SDK interface WXExecutor (com.alibaba.wxlib.thread.threadpool.WXExecutor): runs tasks (the tree's WXFixedThreadPool gives it).
package com.alibaba.wxlib.thread.threadpool;

public interface WXExecutor {
    void execute(Runnable runnable);
}
