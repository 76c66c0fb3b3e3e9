/*
 * Keeps new-message alert switches in two places: per-user notify, sound and vibration flags in
 * WXDataPreferences, keyed by the user id from MemberServiceHolder, and a second sound and
 * vibration pair on MessageServiceImpl. setNewMessageNotify ties them together, because turning
 * notify on also turns on both copies of sound and vibration. The remaining methods read device
 * state from AudioManager and NotificationManagerCompat, or open system settings screens as new
 * tasks through IntentPackageAdapter. Every public method first asks InstrumentAPI.support with
 * its own string id and, when that returns true, hands its arguments to
 * $surgeonFlag.surgeon$dispatch and skips its own body.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.im.service.message.MessageServiceImpl;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.pref.WXDataPreferences;
import params.JsonParams;

/**
 * Reads and writes new-message alert settings, both per user and in the message service, and
 * checks system sound state.
 */
public class MessageMonitorUtil {
	/**
	 * Shared by all methods: when a method's id is supported, its Object result is cast to that
	 * method's return type (Boolean or Integer) and returned in place of the local computation.
	 */
	private static transient ISurgeon $surgeonFlag;

	private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
	private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

	/**
	 * 查询用户在旺信是否开启新消息通知
	 * 
	 * @return
	 *         true:开启新消息通知</br>
	 *         false:未开启新消息通知</br>
	 */
	public static boolean notifySwitchInApp() {
		// Reads the flag for the current user, as reported by MemberServiceHolder.
		if(InstrumentAPI.support($surgeonFlag, "1")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("1",new Object[0]);
		}
		WXDataPreferences mWXDataPreferences = WXDataPreferences
				.getInstance(AppUtil.getApplication());
		return mWXDataPreferences
				.getIfTipWhenNewMsg(MemberServiceHolder.getInstance()
						.getUserId());
	}

	/**
	 * 查询是否在旺信中开启新消息声音提醒
	 * 
	 * @return
	 *         true:开启声音提醒</br>
	 *         false:未开启声音提醒</br>
	 */
	public static boolean hasSoundInAppWithWangWang() {
		if(InstrumentAPI.support($surgeonFlag, "3")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("3",new Object[0]);
		}
		WXDataPreferences mWXDataPreferences = WXDataPreferences
				.getInstance(AppUtil.getApplication());
		// The user id is looked up at call time, so the value follows whichever user
		// MemberServiceHolder reports when the call is made, not the user at any earlier point.
		return mWXDataPreferences
				.getIfUserSettingSound(MemberServiceHolder.getInstance()
						.getUserId());
	}

	/**
	 * 查询新消息震动提醒开关
	 * 
	 * @return
	 *         true:开启新消息震动提醒</br>
	 *         false:关闭新消息震动提醒</br>
	 */
	public static boolean hasVirbateInAppWithWangWang() {
		if(InstrumentAPI.support($surgeonFlag, "5")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("5",new Object[0]);
		}
		WXDataPreferences mWXDataPreferences = WXDataPreferences
				.getInstance(AppUtil.getApplication());
		// Read under the same key that setVirbateInAppWithWangWang writes with
		// setInitUserSettingVibration, for the same user id.
		return mWXDataPreferences
				.getIfUserSettingVibration(MemberServiceHolder.getInstance()
						.getUserId());
	}

	/**
	 * 旺信设置是否开启新消息声音提醒
	 * 
	 * @param userId
	 * @param isSound
	 *            true:开启声音提醒</br>
	 *            false:关闭声音提醒</br>
	 */
	public static void setSoundInAppWithWangWang(String userId, boolean isSound) {
		if(InstrumentAPI.support($surgeonFlag, "4")) {
			$surgeonFlag.surgeon$dispatch("4",new Object[]{userId,isSound});
			return;
		}
		// An empty userId is ignored, so nothing is written.
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		WXDataPreferences mWXDataPreferences = WXDataPreferences
				.getInstance(AppUtil.getApplication());
		// This is the flag that hasSoundInAppWithWangWang reads back through getIfUserSettingSound
		// for the same user id.
		mWXDataPreferences.setInitUserSettingSound(userId, isSound);
	}

	/**
	 * 旺信设置是否开启新消息震动提醒
	 * 
	 * @param userId
	 * @param isSound
	 *            true:开启震动提醒</br>
	 *            false:关闭震动提醒</br>
	 */
	public static void setVirbateInAppWithWangWang(String userId,
			boolean isSound) {
		if(InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6",new Object[]{userId,isSound});
			return;
		}
		// As with the sound setter, an empty user id writes nothing.
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		WXDataPreferences mWXDataPreferences = WXDataPreferences
				.getInstance(AppUtil.getApplication());
		// Only the preference copy changes; the MessageServiceImpl vibration flag is left as it
		// was.
		mWXDataPreferences.setInitUserSettingVibration(userId, isSound);
	}

	public static boolean hasSoundInAppWithMsg() {
		if(InstrumentAPI.support($surgeonFlag, "7")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("7",new Object[0]);
		}
		MessageServiceImpl msi = MessageServiceImpl.getInstance();
		// If no message service instance exists, sound is reported as enabled.
		return null != msi ? msi.getMessageNotificationSound() : true;

	}

	public static void setSoundInAppWithMsg(boolean isSound) {
		if(InstrumentAPI.support($surgeonFlag, "8")) {
			$surgeonFlag.surgeon$dispatch("8",new Object[]{isSound});
			return;
		}
		// Unlike the getter, this has no null check on the service instance.
		MessageServiceImpl.getInstance().setMessageNotificationSound(isSound);
	}

	public static boolean hasVirbateInAppWithMsg() {
		if(InstrumentAPI.support($surgeonFlag, "9")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("9",new Object[0]);
		}
		MessageServiceImpl msi = MessageServiceImpl.getInstance();
		// Falls back to true like hasSoundInAppWithMsg, so a missing service instance reads as
		// vibration enabled.
		return null != msi ? msi.getMessageNotificationVibrate() : true;
	}

	public static void setVirbateInAppWithMsg(boolean isVirbate) {
		if(InstrumentAPI.support($surgeonFlag, "10")) {
			$surgeonFlag.surgeon$dispatch("10",new Object[]{isVirbate});
			return;
		}
		MessageServiceImpl msi = MessageServiceImpl.getInstance();
		// Writes only the message-service copy; the per-user preference that
		// setVirbateInAppWithWangWang sets is not changed.
		msi.setMessageNotificationVibrate(isVirbate);
	}

	public static boolean hasVirbateInSys() {
		if(InstrumentAPI.support($surgeonFlag, "11")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("11",new Object[0]);
		}
		AudioManager audio = (AudioManager) AppUtil.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		// The ringer mode is one of RINGER_MODE_NORMAL, RINGER_MODE_SILENT or RINGER_MODE_VIBRATE,
		// and each query below tests it against a single constant.
		int mode = audio.getRingerMode();
		// Returns true for both normal and silent ringer modes; only vibrate mode gives false.
		if (mode != AudioManager.RINGER_MODE_VIBRATE) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSilentModeInSys() {
		if(InstrumentAPI.support($surgeonFlag, "12")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("12",new Object[0]);
		}
		AudioManager audio = (AudioManager) AppUtil.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		int mode = audio.getRingerMode();
		// Only silent mode gives true. In silent mode this returns true while hasVirbateInSys also
		// returns true, since that method excludes only vibrate mode.
		if (mode == AudioManager.RINGER_MODE_SILENT) {
			// 静音
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same test as isSilentModeInSys: only the ringer mode is checked.
	 */
	public static boolean isNoDisturbModeInSys() {
		if(InstrumentAPI.support($surgeonFlag, "13")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("13",new Object[0]);
		}
		AudioManager audio = (AudioManager) AppUtil.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		int mode = audio.getRingerMode();
		if (mode == AudioManager.RINGER_MODE_SILENT) {
			// 静音
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNormalModeInSys() {
		if(InstrumentAPI.support($surgeonFlag, "14")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("14",new Object[0]);
		}
		AudioManager audio = (AudioManager) AppUtil.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		int mode = audio.getRingerMode();
		// Only normal mode gives true, so at most one of this and isSilentModeInSys is true; in
		// vibrate mode both return false.
		if (mode == AudioManager.RINGER_MODE_NORMAL) {
			// 默认
			return true;
		} else {
			return false;
		}
	}

	public static int getSoundNumInSys() {
		if(InstrumentAPI.support($surgeonFlag, "15")) {
			return (Integer) $surgeonFlag.surgeon$dispatch("15",new Object[0]);
		}
		AudioManager audio = (AudioManager) AppUtil.getApplication()
				.getSystemService(Context.AUDIO_SERVICE);
		// Ring volume as a percentage, truncated. Example: volume 5 of max 7 gives 71.
		float volume = audio.getStreamVolume(AudioManager.STREAM_RING); // 当前音量
		float max = audio.getStreamMaxVolume(AudioManager.STREAM_RING); // 最大音量
		// Both readings are held as floats so the ratio is not cut to 0 by integer division before
		// scaling; a full volume of 7 out of 7 gives 100.
		return (int) ((volume / max) * 100);
	}

	public static boolean isNotificationEnabledInSys() {
		if(InstrumentAPI.support($surgeonFlag, "16")) {
			return (Boolean) $surgeonFlag.surgeon$dispatch("16",new Object[0]);
		}
		Context context = AppUtil.getApplication();

		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(
				context);

		// Reports the system-level notification switch for the app, which is separate from the
		// in-app flags that the methods above keep.
		return notificationManagerCompat.areNotificationsEnabled();
	}

	public static void startSysSetting(Context context) {
		if(InstrumentAPI.support($surgeonFlag, "17")) {
			$surgeonFlag.surgeon$dispatch("17",new Object[]{context});
			return;
		}
		// Opens this app's system details page as a new task, so a non-Activity context works.
		Uri packageURI = JsonParams.parseUri("package:",
				AppUtil.getPackageName());
		Intent intent = new Intent(
				android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				packageURI);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentPackageAdapter.startActivity(context, intent);
	}

	public static void startSysSound(Context context) {
		if(InstrumentAPI.support($surgeonFlag, "18")) {
			$surgeonFlag.surgeon$dispatch("18",new Object[]{context});
			return;
		}
		AppUtil.getPackageName();
		Intent intent = new Intent();
		// Opens the system notification settings for this app, identified by context's package
		// name.
		intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
		// The package is named by this extra key rather than by a URI, and it comes from the given
		// context instead of AppUtil.
		intent.putExtra("android.provider.extra.APP_PACKAGE",
				context.getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentPackageAdapter.startActivity(context, intent);
	}

	public static void startSysSoundAndVirbate(Context context) {
		if(InstrumentAPI.support($surgeonFlag, "19")) {
			$surgeonFlag.surgeon$dispatch("19",new Object[]{context});
			return;
		}
		// Opens the general system sound settings, which are not specific to this app, again as a
		// new task.
		Intent intent = new Intent("android.settings.SOUND_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentPackageAdapter.startActivity(context, intent);
	}

	public static void setNewMessageNotify(boolean isNewMsg) {
		if(InstrumentAPI.support($surgeonFlag, "20")) {
			$surgeonFlag.surgeon$dispatch("20",new Object[]{new Boolean(isNewMsg)});
			return;
		}
		// The user id comes from MemberServiceHolder; when it is empty, no flag of any kind is
		// written.
		String userId = MemberServiceHolder.getInstance().getUserId();
		if (TextUtils.isEmpty(userId))
			return;
		WXDataPreferences.getInstance(AppUtil.getApplication())
				.setIfTipWhenNewMsg(userId, isNewMsg);
		// 开启新消息提醒时，将声音和震动的功能。。加入到默认设置
		if (isNewMsg) {
			// Turning notify on writes true to the per-user vibration and sound preferences and to
			// both MessageServiceImpl flags. Turning it off clears only the notify flag, so for
			// example sound stays on if it was on before.
			WXDataPreferences.getInstance(AppUtil.getApplication())
					.setInitUserSettingVibration(userId, isNewMsg);
			WXDataPreferences.getInstance(AppUtil.getApplication())
			.setInitUserSettingSound(userId, isNewMsg);
			MessageServiceImpl messageServiceImpl = MessageServiceImpl
					.getInstance();
			// The service instance is used directly here, with no null check before these two
			// calls.
			messageServiceImpl.setMessageNotificationVibrate(isNewMsg);
			messageServiceImpl.setMessageNotificationSound(isNewMsg);
		}
	}
	/**
	 * Unlike setNewMessageNotify, this writes even when the user id is empty and never changes
	 * sound or vibration.
	 */
	public static void setNotifySwitchInApp(boolean swithc) {
		if(InstrumentAPI.support($surgeonFlag, "2")) {
			$surgeonFlag.surgeon$dispatch("2",new Object[]{new Boolean(swithc)});
			return;
		}
		// The user id is read at call time and passed through as is, so an empty id still reaches
		// setIfTipWhenNewMsg.
		WXDataPreferences.getInstance(AppUtil.getApplication())
				.setIfTipWhenNewMsg(MemberServiceHolder.getInstance().getUserId(), swithc);
	}
}
