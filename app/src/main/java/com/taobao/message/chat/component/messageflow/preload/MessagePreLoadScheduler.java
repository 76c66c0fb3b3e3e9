/*
 * Runs preload tasks on one shared executor built in the static initializer. If the constructor
 * throws, the field stays null, the error is logged and counted through MessagePreLoadMonitor, and
 * doAsyncRun then drops every task with a log line instead of running it.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.Coordinator;
import com.taobao.message.kit.threadpool.SaturativeExecutor;
import com.taobao.message.kit.util.MessageLog;

import java.util.concurrent.ExecutorService;

/**
 * Description :消息预加载调度器：针对消息创建消息
 */
public class MessagePreLoadScheduler {

    private static volatile SaturativeExecutor executorService;

    static {
        try {
            executorService = new SaturativeExecutor(3, 8, "messageResPreLoad", 60);
            boolean setupTimeout = Coordinator.setupTimeout(executorService);
            if (!setupTimeout) {
                // Used only when Coordinator could not install its timeout, so that idle core
                // threads can still end.
                executorService.allowCoreThreadTimeOut(true);
            }
        } catch (Exception e){
            e.printStackTrace();
            MessageLog.e("MessagePreLoadScheduler"," error: " + e);
            MessagePreLoadMonitor.commitCreateScheduleErrorCount();
        }

    }

    public static void doAsyncRun(BaseRunnable baseRunnable) {
            if (executorService != null) {
                executorService.execute(baseRunnable);
            } else {
                MessageLog.e("MessagePreLoadScheduler", " doAsyncRun executorService is null ");
            }
    }

    /**
     * May return null when creating the executor failed, so callers must check before submitting.
     */
    public static ExecutorService getExecutorService() {
        return executorService;
    }
}
