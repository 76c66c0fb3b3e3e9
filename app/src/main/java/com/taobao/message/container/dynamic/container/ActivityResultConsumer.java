/*
 * Adapts an RxJava Consumer to DynamicContainer.runLayerRender. Each instance captures a
 * container, a start time, a shared pending counter and an index, and passes them along with every
 * RuntimeContext it receives.
 */
package com.taobao.message.container.dynamic.container;

import com.taobao.message.container.common.component.RuntimeContext;

import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActivityResultConsumer implements Consumer {
	public final DynamicContainer container;
	public final long startTime;
	public final AtomicInteger pendingCount;
	public final int index;

	public ActivityResultConsumer(final DynamicContainer container, long startTime, AtomicInteger pendingCount, int index) {
		this.container = container;
		this.startTime = startTime;
		this.pendingCount = pendingCount;
		this.index = index;
	}

	@Override
	public final void accept(Object obj) {
		// The emitted value must be a RuntimeContext; anything else fails the cast here.
		DynamicContainer.runLayerRender(index, this.startTime, (RuntimeContext) obj, this.container, this.pendingCount);
	}
}
