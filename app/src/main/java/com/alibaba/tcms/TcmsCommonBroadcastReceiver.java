/*
 * Stores power-off and power-on times as TcmsTimeUtils server seconds in the "XPushStatistics"
 * preferences. Boot-type broadcasts also start TCMSService. Any action not matched by a branch
 * starts the service as well, so every broadcast routed here except the two shutdown ones ends in
 * a startService call.
 */
package com.alibaba.tcms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.tcms.service.TCMSService;
import com.alibaba.tcms.utils.TcmsTimeUtils;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 系统重启、开机启动等广播都会走到这里，典型用途如下：
 * 
 * 1、开机启动TCMS
 * 
 * 2、记录开关机时间
 */

public class TcmsCommonBroadcastReceiver extends BroadcastReceiver {

	static {
		ReportUtil.addClassCallTime(83837271);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			try {
				// The editor is created before the action is checked. Only the timestamp branches
				// write through it, each storing one key and committing synchronously.
				SharedPreferences.Editor editor = IMPrefsTools.getPreferences(context, "XPushStatistics").edit();
				String action = intent.getAction();

				if (Intent.ACTION_SHUTDOWN.equals(action)) {
					editor.putLong("PowerOffTime", TcmsTimeUtils.getServerTimeInSec());
					editor.commit();
				} else if (Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)) {
					editor.putLong("PowerOnTime", TcmsTimeUtils.getServerTimeInSec());
					editor.commit();
					context.startService(new Intent(context, TCMSService.class));
				} else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
					editor.putLong("PowerOnTime", TcmsTimeUtils.getServerTimeInSec());
					editor.commit();
					context.startService(new Intent(context, TCMSService.class));
				} else if (Intent.ACTION_MEDIA_CHECKING.equals(action)) {
					editor.putLong("PowerOnTime", TcmsTimeUtils.getServerTimeInSec());
					editor.commit();
					context.startService(new Intent(context, TCMSService.class));
				} else if ("android.intent.action.QUICKBOOT_POWEROFF".equals(action)) {
					editor.putLong("PowerOffTime", TcmsTimeUtils.getServerTimeInSec());
					editor.commit();
				} else {
					context.startService(new Intent(context, TCMSService.class));
				}
			} catch (Throwable e) {}
		}
	}
}
