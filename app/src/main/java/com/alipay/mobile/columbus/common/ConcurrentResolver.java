/*
 * Starts a new thread for every task, named after the task's class, e.g. LogUtil$1.
 */
package com.alipay.mobile.columbus.common;

/**
 * 线程池适配类
 */
public class ConcurrentResolver {
	public static void execute(int priority, Runnable task) {
        new Thread(task, task.getClass().getName()).start();
	}
}
