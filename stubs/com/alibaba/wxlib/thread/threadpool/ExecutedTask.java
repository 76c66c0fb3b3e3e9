// Stand-in for the IM SDK interface ExecutedTask (com.alibaba.wxlib.thread.threadpool.ExecutedTask): a task handed to the IM library's thread pool, which can be cancelled and knows when it was made; the members are those that RunObject implements.
package com.alibaba.wxlib.thread.threadpool;

public interface ExecutedTask {
    long getCreateDate();

    boolean isCancelled();

    void cancel();
}
