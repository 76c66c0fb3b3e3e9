/*
 * Launch task whose only work is handing the Application to the SidManager singleton's init; the
 * parameter map is ignored.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.intentkit.SidManager;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

public class InitIntentKitTask extends BaseLaunchTask {
	public InitIntentKitTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> paramets) {
		SidManager.getInstance().init(application);
	}
}
