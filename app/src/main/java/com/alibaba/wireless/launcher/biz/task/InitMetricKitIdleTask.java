/*
 * Completes metric collection setup at the launch-idle stage. It initialises MetricKitManager,
 * publishes an event through an EventCenter built around a MetricsMarker, queues background work
 * and then calls MetricKitInitializer.init.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbumessage.container.cbumessagechat.MultiTaskRunnable;
import com.taobao.metrickit.event.EventCenter;

import java.util.Collections;
import java.util.HashMap;

import app.util4.AppHolder;

import stackmonitor.BlockStackMonitorTask;

import metrics.hub.MetricKitInitializer;
import metrics.hub.MetricsMarker;

import metriccore.BackgroundThreadManager;
import metriccore.MetricKitManager;

public class InitMetricKitIdleTask extends com.taobao.android.launcher.biz.task.a_2 {
	private static transient ISurgeon $surgeonFlag;

	public InitMetricKitIdleTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1",new Object[]{this,application,params});
			return;
		}
		// The handler is bound to the background thread's looper, so posted tasks run there after
		// this method queues them. They may run after MetricKitInitializer.init below has already
		// run.
		Handler handler = new Handler(BackgroundThreadManager.BackgroundThreadHolder.getThread().getLooper());
		MetricKitManager.init(application);
		AppHolder.application = application;
		EventCenter eventCenter = EventCenter.b.d(new MetricsMarker());
		eventCenter.dispatchEvent(16, Collections.emptyMap());
		handler.post(new MultiTaskRunnable(10, application));
		// The block-stack monitor is queued only when the "switch_block_stack_metric" switch is
		// on.
		if (MetricKitManager.isSwitchOn("switch_block_stack_metric")) {
			handler.post(new BlockStackMonitorTask("launchIdle-blockStack", null));
		}
		MetricKitInitializer.init(application);
	}
}
