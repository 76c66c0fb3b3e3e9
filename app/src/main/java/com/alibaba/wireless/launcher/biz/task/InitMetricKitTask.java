/*
 * Prepares metric collection at launch. It gathers the device id and launch start time, marks
 * MetricKitInitializer as disabled, initialises MetricKitManager and queues further setup on the
 * shared background looper.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.os.Handler;

import androidx.camera.camera2.internal.v3_2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.ut.device.UTDevice;

import java.util.HashMap;

import app.util4.AppHolder;

import metrics.hub.MetricKitInitializer;

import metriccore.BackgroundThreadManager;
import metriccore.MetricKitManager;

public class InitMetricKitTask extends com.taobao.android.launcher.biz.task.a_2 {

	private static transient ISurgeon $surgeonFlag;

	public InitMetricKitTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {

		ISurgeon surgeon = $surgeonFlag;
		if (InstrumentAPI.support(surgeon, "1")) {
			surgeon.surgeon$dispatch("1", new Object[]{this, application, params});
			return;
		}
		final HashMap<String, Object> configParams = new HashMap<>();
		configParams.put("deviceId", UTDevice.getUtdid(application));
		configParams.put("launchStartTime", LauncherRuntime.sStartTime);
		// enabled is cleared before anything is queued, so the flag is already false by the time
		// the posted task runs.
		MetricKitInitializer.enabled = false;
		Handler handler = new Handler(BackgroundThreadManager.BackgroundThreadHolder.getThread().getLooper());
		MetricKitManager.init(application);
		AppHolder.application = application;

		// The posted task receives the application, the config map and this same handler, so it
		// can queue more work on the background looper.
		handler.post(new v3_2(2, application, configParams, handler));
	}
}
