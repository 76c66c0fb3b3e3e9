/*
 * Runs each submitted task on a named SaturativeExecutor sized by the constructor; run() hands the
 * task to the pool and returns without waiting for it.
 */
package com.taobao.message.datasdk.schedule;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.SaturativeExecutor;

import java.util.concurrent.TimeUnit;

/**
 * @ClassName:DataSdkSchedule
 * datasdk 线程调度
 */
public class DataSdkSchedule implements Scheduler {

    private SaturativeExecutor saturativeExecutor;

    public DataSdkSchedule(String name, int coreSize, int maxSize) {
        saturativeExecutor = new SaturativeExecutor(coreSize, maxSize, name);
        // Ten seconds of keep-alive together with core-thread timeout lets idle threads, core ones
        // included, end.
        saturativeExecutor.setKeepAliveTime(10L, TimeUnit.SECONDS);
        saturativeExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void run(BaseRunnable runnable) {
        //提交任务到线程池
        saturativeExecutor.execute(runnable);
    }
}
