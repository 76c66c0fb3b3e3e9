/*
 * Background service that brackets the shared TimeLooper. Creation resumes the looper, registers a
 * connectivity receiver and broadcasts to SelfStartingReceiver. Destruction stops the looper and
 * unregisters the receiver. It offers no binding.
 */
package com.alibaba.wireless.v5.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

import com.alibaba.wireless.common.modules.img.ImageIniter;
import com.alibaba.wireless.core.util.TimeLooper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.NetWorkUtils;

public class AlibabaService extends Service {

	private BroadcastReceiver mNetCheckReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On each connectivity change, any network type other than wifi or none shows a short
			// toast and switches the image loader's strategy mode.
			if (!NetWorkUtils.getNetWork().equals("wifi")
					&& !NetWorkUtils.getNetWork().equals("none")) {
				Toast.makeText(context,
						"\u5df2\u5207\u6362\u5230\u79fb\u52a8\u7f51\u7edc\u6a21\u5f0f\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017",
						Toast.LENGTH_SHORT).show();
				ImageIniter.setStrategyMode();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		TimeLooper.instance().resume();
		addNetChangeReceiver();
		startDumyService();
	}

	private void addNetChangeReceiver() {
		registerReceiver(mNetCheckReceiver, new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE"));
	}

	/**
	 * Pairs with addNetChangeReceiver from onCreate; unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	private void delNetChangeReceiver() {
		unregisterReceiver(mNetCheckReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		TimeLooper.instance().stop();
		delNetChangeReceiver();
	}

	private void startDumyService() {
		// The action targets SelfStartingReceiver, and setting the package keeps delivery inside
		// this app.
		Intent intent = new Intent(
				"android.intent.action.alibaba.v5.SelfStartingReceiver");
		intent.setPackage(AppUtil.getApplication().getPackageName());
		sendBroadcast(intent);
	}
}
