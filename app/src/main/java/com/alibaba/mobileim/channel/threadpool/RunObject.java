/*
 * Wraps a Runnable handed to the thread pool, together with its creation time, a flag saying
 * whether its result is dropped, and the Future it was given, so that cancel can both mark the
 * task and stop the queued work.
 */
package com.alibaba.mobileim.channel.threadpool;

import java.util.concurrent.Future;

class RunObject implements ExecutedTask{
    /**
     * 可执行的Runnable
     */
    Runnable runnable;
    /**
     * 是否丢弃执行结果
     */
    boolean withoutResult;
    /**
     * 线程状态，是否被取消执行
     */
    private boolean cancelled;
    /**
     * 创建时间
     */
    private long createDate;
    /**
     * 对应的Future
     */
    Future<?>future;

    RunObject(Runnable runnable, boolean withoutResult) {
        this.runnable = runnable;
        this.createDate = System.currentTimeMillis();
        this.withoutResult = withoutResult;
    }

    public long getCreateDate() {
        return createDate;
    }

    @Override
    public boolean isCancelled(){
        return cancelled;
    }

    @Override
    public  void cancel(){
        cancelled = true;
        // The constructor leaves future null, so until it is set, cancel only sets the flag.
        if(future != null){
            future.cancel(false);
        }
    }
}
