package com.alibaba.wxlib.thread.priority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The SDK's thread pools (WxDefaultExecutorService).
 */
public interface WxExecutorService {

    /**
     * Shuts the pools down.
     */
    void destory();

    /**
     * The pool that runs HTTP requests.
     */
    ExecutorService getHttpExecutorService();

    /**
     * The pool that runs (and schedules) the SDK's tasks.
     */
    ScheduledExecutorService getPriorityExecutorService();
}
