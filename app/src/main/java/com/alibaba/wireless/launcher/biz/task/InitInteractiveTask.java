/*
 * Launch task that only fetches the InteractiveManager singleton and discards it, so any setup
 * done on first access happens during launch.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

public class InitInteractiveTask extends BaseLaunchTask {
	public InitInteractiveTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> paramets) {
		InteractiveManager.getInstance();
	}
}
