/*
 * Forwards a screenshot path to TriggerMgr.notifyLaunch for the activity, doing nothing until
 * AppHolder and its trigger manager exist.
 */
package com.alibaba.wireless.voiceofusers.trigger;

import android.app.Activity;

import app.voice.core.AppHolder;

import com.alibaba.wireless.voiceofusers.mgr.TriggerMgr;

public class ScreenShotsShare {

	public void startIntoFeedBack(Activity activity, String path) {
		AppHolder holder = AppHolder.instance;
		if (holder == null || holder.triggerMgr == null) {
			return;
		}
		TriggerMgr.notifyLaunch(activity, path);
	}

}
