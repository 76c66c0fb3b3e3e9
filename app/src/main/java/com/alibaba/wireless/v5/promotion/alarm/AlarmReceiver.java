/*
 * Receives the promotion alarm broadcast and posts a status bar notification. The notification
 * text is the broadcast's content extra, and tapping it opens the activity handling
 * PROMOTION_ACTION in this package. Broadcasts with any other action are ignored. isHome and
 * isAppOnForeground read mContext, which is set only inside onReceive, so they need a prior
 * onReceive call.
 */
package com.alibaba.wireless.v5.promotion.alarm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;

import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;

public class AlarmReceiver extends BroadcastReceiver {
	public final static String ALARM_ACTION = "com.alibaba.wireless.intent.action.PROMOTION_TIP";
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
        Exist.b(Exist.a() ? 1 : 0);
		// The action is compared exactly; a null intent or null action posts nothing.
		if (intent != null && intent.getAction() != null && intent.getAction().equals(ALARM_ACTION)) {
			try {
				mContext = context;
				Notification mNotification = new Notification();
				mNotification.icon = R.drawable.app_logo;
				mNotification.defaults = Notification.DEFAULT_VIBRATE;
				mNotification.tickerText = "示例商城活动开始";
				mNotification.when = System.currentTimeMillis();
				// FLAG_INSISTENT repeats the alert until the notification is cancelled or the
				// notification window is opened.
				mNotification.flags = Notification.FLAG_INSISTENT;
          
				Intent notificationIntent = new Intent(PromotionUtil.PROMOTION_ACTION);
				notificationIntent.setPackage(context.getPackageName());
				// Request code 0 with no flags means every notification shares one PendingIntent,
				// which carries no extras.
				PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
				mNotification.setLatestEventInfo(context, "活动早知道",
				    intent.getStringExtra("content"), contentItent);
				NotificationManager mManager = (NotificationManager) context
				    .getSystemService(context.NOTIFICATION_SERVICE);
				// Fixed id 1, so a later promotion alarm replaces the notification of an earlier
				// one.
				mManager.notify(1, mNotification);
				

			} catch (Exception e) {
				// Any failure while building or posting the notification is logged and dropped.
				Log.w("AlarmReceiver", e.getMessage(), e);
			}
		}
	}

	private boolean isHome() {
        Exist.b(Exist.a() ? 1 : 0);
		ActivityManager mActivityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		// Reads the first running task without a size check and tests whether its top package is
		// one of the launcher packages.
		return getHomes().contains(rti.get(0).topActivity.getPackageName());
	}

	private List<String> getHomes() {
        Exist.b(Exist.a() ? 1 : 0);
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = mContext.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		// Collects every package that answers a HOME intent, so a device with several launchers
		// yields several names.
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	private boolean  isAppOnForeground() {
        Exist.b(Exist.a() ? 1 : 0);
		String mPackageName = mContext.getPackageName();

		ActivityManager mActivityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> tasksInfo = mActivityManager
				.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			if (mPackageName.equals(tasksInfo.get(0).topActivity
					.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
