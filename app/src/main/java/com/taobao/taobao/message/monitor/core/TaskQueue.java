/*
 * Holds one public, final LinkedBlockingDeque of log tasks typed by the log kind, with default
 * capacity; the class adds no methods of its own around it.
 */
package com.taobao.taobao.message.monitor.core;

import com.taobao.taobao.message.monitor.core.task.LogTask;
import com.taobao.taobao.message.monitor.model.ILog;

import java.util.concurrent.LinkedBlockingDeque;

import org.jetbrains.annotations.NotNull;

/**
 * 任务队列
 */
public final class TaskQueue<ILOG extends ILog> {

    @NotNull
    public final LinkedBlockingDeque<LogTask<ILOG>> taskToExecute = new LinkedBlockingDeque<>();

    public TaskQueue() {}

}
