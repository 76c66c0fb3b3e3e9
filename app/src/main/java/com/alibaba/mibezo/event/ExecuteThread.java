package com.alibaba.mibezo.event;

/**
 * 事件处理线程类型
 *
 */
public enum ExecuteThread {

    // 消费者在WorkerThread执行
    ASYNC,

    // 消费者在当前线程执行
    SYNC,

    // 消费者在主线程执行
    UI
}
