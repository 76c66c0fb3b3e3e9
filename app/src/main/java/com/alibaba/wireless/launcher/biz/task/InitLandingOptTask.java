/*
 * Launch task that submits one job to TaskExecutor2: calling
 * PrefCatRuntimeVerifyMute.disableVerify().
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.pref.art.PrefCatRuntimeVerifyMute;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

import logging.TaskExecutor2;

public class InitLandingOptTask extends BaseLaunchTask {
	public InitLandingOptTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> paramets) {
		TaskExecutor2.execute(() -> {
			// Any Throwable, errors included, is caught and printed, so a failing call stays
			// inside the submitted job.
			try {
				PrefCatRuntimeVerifyMute.disableVerify();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		});
	}
}
