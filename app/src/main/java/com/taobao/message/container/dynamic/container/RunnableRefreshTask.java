/*
 * Packages one call to DynamicContainer.onLayerRendered as a Runnable. The type, start time,
 * runtime context, container and shared pending counter are fixed at construction and passed
 * unchanged each time run is called.
 */
package com.taobao.message.container.dynamic.container;

import com.taobao.message.container.common.component.RuntimeContext;

import java.util.concurrent.atomic.AtomicInteger;

public final class RunnableRefreshTask implements Runnable {
	public final DynamicContainer container;
	public final RuntimeContext runtimeContext;
	public final long startTime;
	public final AtomicInteger pendingCount;
	public final int type;

	public RunnableRefreshTask(int type, long startTime, RuntimeContext runtimeContext, final DynamicContainer container, AtomicInteger pendingCount) {
		this.container = container;
		this.runtimeContext = runtimeContext;
		this.startTime = startTime;
		this.pendingCount = pendingCount;
		this.type = type;
	}

	@Override
	public final void run() {
		DynamicContainer.onLayerRendered(type, this.startTime, this.runtimeContext, this.container, this.pendingCount);
	}
}
