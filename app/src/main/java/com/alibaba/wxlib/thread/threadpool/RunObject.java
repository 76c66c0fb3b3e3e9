/*
 * Wraps a Runnable with its creation time and a cancel flag that also cancels its Future once one
 * is set.
 */
package com.alibaba.wxlib.thread.threadpool;

import java.util.concurrent.Future;

/**
 * 执行Runnable任务
 */
class RunObject implements ExecutedTask{

    Runnable runnable;
    private long createDate;
    Future<?> future;
    private boolean cancelled;
    boolean withoutResult;

    RunObject(Runnable runnable, boolean withoutResult) {
        super();
        this.runnable = runnable;
        this.createDate = System.currentTimeMillis();
        this.withoutResult = withoutResult;
    }

    public long getCreateDate(){
        return this.createDate;
    }

    public boolean isCancelled() {
        return cancelled;
    }
    
    /**
     * The flag is set even while future is null, so isCancelled still reports true.
     */
    public void cancel(){
        this.cancelled = true;
        if(future != null){
            // Passing false lets an already running task finish instead of interrupting its
            // thread.
            future.cancel(false);
        }
    }

}
