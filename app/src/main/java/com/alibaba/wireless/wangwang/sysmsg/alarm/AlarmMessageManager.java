/*
 * Schedules a SystemMessage for delivery at its client show time. The message is first stored in
 * the alarm table, then a wake-up alarm is set that fires a broadcast, limited to this package,
 * carrying the message to AlarmMessageReceiver.
 */
package com.alibaba.wireless.wangwang.sysmsg.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.sysmsg.db.AlarmMessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 管理AlarmManager, 添加定闹钟
 */
public class AlarmMessageManager {
	private static AlarmMessageManager mInstance;
	private AlarmManager mAlarmManager;
	private Context mContext;
	
	public AlarmMessageManager(Context context) {
		mContext = context;
	}
	
	/**
	 * Lazily creates one shared instance; the context from the first call is kept, and later
	 * arguments are ignored.
	 */
	public static AlarmMessageManager instance(Context context) {
		if(mInstance == null) {
			mInstance = new AlarmMessageManager(context);
		}
		return mInstance;
	}
	
	private void initAlarmManager() {
		if(mAlarmManager == null) {
			mAlarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
		}
	}
	
	private PendingIntent createPendingIntent(SystemMessage message) {
		//TODO 控制固定跳转的Intent
		Intent in = new Intent(AlarmMessageReceiver.ACTION_MESSAGE_ALARM);
		in.setPackage(mContext.getPackageName());
		in.putExtra(AlarmMessageReceiver.KEY_MESSAGE_TO_ALARM, message);
		// The request code is the message id cast to int. A later call for the same id yields a
		// matching PendingIntent, so set() replaces that message's earlier alarm.
		return PendingIntent.getBroadcast(mContext, (int)message.getMessageId(), in, 0);
	}
	
	public void putMessageInAlarmList(SystemMessage message) {
		Log.d("AlarmMessageManager", "alarm at " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(message.getClientShowTime())));
		initAlarmManager();
		AlarmMessageDAO.instance().save(message);
		// RTC_WAKEUP reads clientShowTime as wall-clock milliseconds and wakes the device; a time
		// already past fires at once.
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, message.getClientShowTime(), createPendingIntent(message));
	}
}
