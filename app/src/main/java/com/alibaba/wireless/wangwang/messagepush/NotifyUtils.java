/*
 * Provides notification icon resources from the injected WangWangService and applies the signed-in
 * user's sound and vibration settings to a notification that has already been built.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.inject.WangWangService;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;

public class NotifyUtils {
	
	
	
	public static int getSmallNotificationIcon() {
		WangWangService wangwangService = (WangWangService) ServiceManager
				.get(WangWangService.class);
		return wangwangService.getSmallNotifyIcon();
	}

	public static int getLargeNotificationIcon() {
		WangWangService wangwangService = (WangWangService) ServiceManager
				.get(WangWangService.class);
		return wangwangService.getLargeNotifyIcon();
	}

	/**
	 * Reads both settings for the current user id. It then sets the bundled raw sound URI, the
	 * fixed vibration pattern, both, or neither. When both settings are off, the notification's
	 * sound and vibrate fields stay as they were.
	 */
	public static void updateMessageAlert(Context context,
			Notification notification) {
		// Android reads this array as alternating off and on times in milliseconds: no delay,
		// vibrate 100, pause 200, vibrate 300.
		long[] vibrares = new long[] { 0, 100, 200, 300 };// 时间长度，指定震动频率
		boolean isSound = WXDataPreferences.getInstance(context)
				.getIfUserSettingSound(
						WXAliContext.getInstance().getUserId());
		boolean isVibration = WXDataPreferences.getInstance(context)
				.getIfUserSettingVibration(
						WXAliContext.getInstance().getUserId());
		if (isSound && isVibration) {
			notification.sound = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + R.raw.sent);
			notification.vibrate = vibrares;
		} else {
			if (isVibration) {
				notification.vibrate = vibrares;
			} else if (isSound) {
				notification.sound = Uri.parse("android.resource://"
						+ context.getPackageName() + "/" + R.raw.sent);
			}
		}
	}
}
