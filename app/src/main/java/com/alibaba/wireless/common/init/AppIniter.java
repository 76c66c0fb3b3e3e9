/*
 * A named startup task whose boolean constructor passes 1 for runInThread, else 0, to Initer.
 */
package com.alibaba.wireless.common.init;

import com.alibaba.wireless.init.Initer;

/**
 * App初始化
 */
public class AppIniter extends Initer {

	public AppIniter(String taskName, Runnable runnable) {
		super(taskName, runnable);
	}

	public AppIniter(String taskName, boolean runInThread, Runnable runnable) {
		super(taskName, runInThread ? 1 : 0, runnable);
	}
}
