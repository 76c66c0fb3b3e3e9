package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

/**
 * The launch schedule's InitTouchCacheTask (after InitModelTask, before InitPrivacyDoubleTask).
 * Nothing in the tree shows what it set up, so it runs as an empty step that keeps the schedule's
 * order.
 */
public class InitTouchCacheTask extends BaseLaunchTask {

	public InitTouchCacheTask(String name) {
		super(name);
	}

	@Override
	public void run(Application application, HashMap<String, Object> params) {
	}
}
