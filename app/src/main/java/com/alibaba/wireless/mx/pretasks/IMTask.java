package com.alibaba.wireless.mx.pretasks;

/**
 * 预制任务
 */
public interface IMTask {
    /**
     * 任务方法体
     */
    void run();

    /**
     * task name
     */
    String taskName();
}
