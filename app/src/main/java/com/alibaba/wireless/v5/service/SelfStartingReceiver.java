/*
 * On any broadcast, scans the running services for DumyService. It starts the service when
 * PhoneInfo's network check passes and the service is not already running, so a running instance
 * gets no further start request.
 */
package com.alibaba.wireless.v5.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.PhoneInfo;

public class SelfStartingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			Log.i("SelfStartingReceiver onReceive, action = "
					+ intent.getAction(), "");

			boolean isServiceRunning = false;
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo service : manager
					.getRunningServices(Integer.MAX_VALUE)) {
				if (DumyService.class.getName().equals(
						service.service.getClassName())) {
					isServiceRunning = true;
					break;
				}
			}

			if (PhoneInfo.checkNetWork(context) && !isServiceRunning) {
				Intent in = new Intent(context, DumyService.class);
				context.startService(in);
			}

			// Resets the abort flag so an ordered broadcast carries on to later receivers.
			clearAbortBroadcast();
		}
	}
}
