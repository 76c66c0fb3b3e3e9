/*
 * Schedules and cancels per-promotion reminder alarms, and stores a boolean flag per key in the
 * config cache. startAlarm sets a wake-up alarm at the promotion's start time that broadcasts
 * ALARM_ACTION with the reminder extras. stopAlarm rebuilds a matching PendingIntent to cancel
 * that alarm, so both must agree on action, package and the request code taken from the promotion
 * id.
 */
package com.alibaba.wireless.v5.promotion.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.promotion.mtop.PromotionData;
import com.alibaba.wireless.v5.util.AliConfig;

import pnf.this_.object.does.not.Exist;

public class PromotionUtil {
	public final static String PROMOTION_ACTION = "com.alibaba.android.findactivity";

	public static void startAlarm(Context _context,
			PromotionData _promotionData) {
        Exist.b(Exist.a() ? 1 : 0);
		long triggerTime = _promotionData.getGmtOnlineBegin().getTime();
		long mServerCurrentTime = TimeStampManager.getServerTime();
		// Compared with server time: a promotion already begun gets a toast and no alarm, while a
		// start time equal to server time is still scheduled.
		if (triggerTime < mServerCurrentTime) {
			Toast.makeText(_context, "此活动已开始,请前往活动早知道查看。",
					Toast.LENGTH_SHORT).show();
			return;
		}
		else{
			Intent intent = new Intent(AlarmReceiver.ALARM_ACTION);
			intent.setPackage(AppUtil.getApplication().getPackageName());
			intent.putExtra("id", _promotionData.getId());
			intent.putExtra("title", "示例商城活动提醒");
			intent.putExtra("content", "您订阅的"+_promotionData.getSubject()+"活动已经开始了,点击立即进入!");
			intent.putExtra("nav_url", _promotionData.getWirelessUrl());
			// intValue() turns the id into the request code, giving each promotion its own
			// PendingIntent.
			int d = _promotionData.getId().intValue();
			PendingIntent pendingIntent = PendingIntent.getBroadcast(_context,
					d, intent, 0);
			AlarmManager alarmManager = (AlarmManager) _context
					.getSystemService(Context.ALARM_SERVICE);
			// RTC_WAKEUP fires at wall-clock time triggerTime even if the device sleeps; setting
			// again with an equal PendingIntent replaces the earlier alarm.
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
		}
	}
	
	//cancel alarm
	public static void stopAlarm(Context _context, PromotionData _promotionData){
        Exist.b(Exist.a() ? 1 : 0);
		//for PendingingIntent use
		Intent intent = new Intent(AlarmReceiver.ALARM_ACTION);
		intent.setPackage(_context.getPackageName());
		intent.putExtra("id", _promotionData.getId());
		intent.putExtra("title", "示例商城活动提醒");
		intent.putExtra("content", "您订阅的"+_promotionData.getSubject()+"活动已经开始了,点击立即进入!");
		intent.putExtra("nav_url", _promotionData.getWirelessUrl());
		int d = _promotionData.getId().intValue();
		// Extras play no part in PendingIntent matching; FLAG_UPDATE_CURRENT only refreshes them,
		// while action, package and request code locate the alarm to cancel.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(_context,
				d, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager)_context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}
	
	//check promotion alarm flag
	public static boolean getTipFlag(String _key){
        Exist.b(Exist.a() ? 1 : 0);
		String content = AliConfig.getCacheKeyContent(_key);
		// A null or empty cached value counts as false; otherwise only "true", in any case, gives
		// true, so "yes" reads as false.
		if (TextUtils.isEmpty(content)){
			return false;
		}
		else	{
			return Boolean.parseBoolean(content);
		}
	}
	
	public static void setTipFlag(String _key, boolean _isTiped){
        Exist.b(Exist.a() ? 1 : 0);
		AliConfig.putCacheKeyContent(_key, String.valueOf(_isTiped));
	}
}
