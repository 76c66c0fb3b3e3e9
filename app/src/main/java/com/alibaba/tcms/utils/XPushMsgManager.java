/*
 * Turns push payload JSON into PushMessage notifications and records push arrival statistics.
 * processPushExtraData reads extradata and, for command id 1, parses params through
 * getNoticeFromPushData, fills in the package name and a fallback title, and hands the result to
 * PushNotificationManager. Icons, sound, vibration and badge come from NoticeConfigCenter, and a
 * quiet-hours window checked against the local clock turns sound and vibration off.
 * convertJSON2Notice copies payload fields only.
 */
package com.alibaba.tcms.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.tcms.notice.NoticeConfigCenter;
import com.alibaba.tcms.notice.PushMessage;
import com.alibaba.tcms.notice.PushNotificationManager;
import com.alibaba.tcms.xpushmodel.XPushMsgStatisticDataManager;
import com.alibaba.wxlib.util.AppMonitorWrapper;
import com.alibaba.wxlib.util.ApplicationBuildInfo;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.TimeUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class XPushMsgManager {
	private static final String TAG = "XPushMsgManager";

	static {
		ReportUtil.addClassCallTime(1302594663);
	}

	/**
	 * content is required; when it is missing, when any field read has the wrong type, or when the
	 * text is not JSON, null is returned.
	 */
	public static PushMessage getNoticeFromPushData(String pushData) {
		try {
			JSONObject object = new JSONObject(pushData);
			PushMessage notice = new PushMessage();
			notice.content = object.getString("content");

			if (object.has("title")) {
				notice.title = object.getString("title");
				if (!TextUtils.isEmpty(notice.title)) {
					// Notices with the same title share an id; an empty title gives 0, which is
					// replaced below by the small icon id.
					notice.notifyId = notice.title.hashCode();
				} else{
					notice.notifyId = 0;
				}
			}
			if (object.has("session_id")) {
				notice.extra.put("session_id",
						object.getString("session_id"));
			}
			if (object.has("target_id")) {
				notice.extra.put("target_id",
						object.getString("target_id"));
			}
			if (object.has("msg_type")) {
				notice.extra.put("msg_type",
						object.getString("msg_type"));
			}

			
			if (object.has("action")) {
				notice.action = object.getString("action");
			}
			if (object.has("icon")) {
				notice.iconUrl = object.getString("icon");
			}
			if (object.has("notifyTime")) {
				notice.notifyTime = object.getLong("notifyTime");
			}
			if (object.has("needVibrate")) {
				notice.needVibrate = (object.getInt("needVibrate") != 0);
			} else {
				notice.needVibrate = true;
			}
			if (object.has("tong")) {
				notice.needRing = (object.getInt("tong") != 0);
			} else {
				notice.needRing = true;
			}

			notice.smallIconId = NoticeConfigCenter.getInstance()
					.getSmallIconId();
			if (notice.notifyId == 0) {
				notice.notifyId = notice.smallIconId;
			}
			notice.ticketIconId = notice.smallIconId;
			notice.largeIconId = NoticeConfigCenter.getInstance()
					.getLargeIconId();
			notice.soundId = NoticeConfigCenter.getInstance().getSoundId();
			notice.soundUriStr = NoticeConfigCenter.getInstance()
					.getSoundName();
			// A configured sound name takes precedence over the sound resource id.
			if (!TextUtils.isEmpty(notice.soundUriStr)) {
				notice.soundId = 0;
			}
			// Configuration decides ring and vibrate whatever the payload's needVibrate and tong
			// said above, and quiet hours can then turn both off.
			notice.needRing = NoticeConfigCenter.getInstance().isNeedSound();
			notice.needVibrate = NoticeConfigCenter.getInstance()
					.isNeedVibrate();
			boolean needQuiet = needQuiet();
			if (needQuiet) {
				notice.needRing = false;
				notice.needVibrate = false;
			}
			notice.needBadger = NoticeConfigCenter.getInstance()
					.isNeedBadger();
			return notice;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Negative configured values mean unset: app id 2 then uses 23:00 to 08:00, other apps 00:00
	 * to 00:00, which has equal start and end and so is never quiet.
	 */
	private static boolean needQuiet() {
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTime(new Date(System.currentTimeMillis()));
		int currHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currMin = calendar.get(Calendar.MINUTE);
		int startHour = NoticeConfigCenter.getInstance().getStartHour();
		int startMin = NoticeConfigCenter.getInstance().getStartMin();
		int endHour = NoticeConfigCenter.getInstance().getEndHour();
		int endMin = NoticeConfigCenter.getInstance().getEndMin();

		if (startHour < 0 || startMin < 0 || endHour < 0 || endMin < 0) {
			if (SysUtil.sAPPID == 2) {
				startHour = 23;
				startMin = 0;
				endHour = 8;
				endMin = 0;
			} else {
				startHour = 0;
				startMin = 0;
				endHour = 0;
				endMin = 0;
			}
		}

		// Equal start and end disable quiet hours; an end earlier than the start wraps past
		// midnight, so with 23:00 to 08:00 both 02:10 and 08:00 are quiet and 08:01 is not.
		if ((startMin == endMin) && (startHour == endHour)) {
			return false;
		} else if (startHour < endHour
				|| (startHour == endHour && startMin < endMin)) {
			// Same-day window, inclusive at both ends: with 13:00 to 15:30, both 13:00 and 15:30
			// are quiet and 15:31 is not.
			return ((startHour < currHour) || (startHour == currHour && startMin <= currMin))
					&& ((endHour > currHour) || (endHour == currHour && endMin >= currMin));
		} else {
			// 第二时刻小于第一时刻，为隔午
			return currHour > startHour
					|| (currHour == startHour && currMin >= startMin)
					|| currHour < endHour
					|| (currHour == endHour && currMin <= endMin);
		}
	}

	/**
	 * Returns true only when a notification was shown; other command ids, unparsable params and
	 * missing fields return false.
	 */
	public static boolean processPushExtraData(Context context, JSONObject json) {
		try {
			JSONObject xpushDataJson = json.getJSONObject("extradata");
			int cmdId = xpushDataJson.getInt("cmdid");
			if (cmdId == 1) {
				PushMessage notification = getNoticeFromPushData(xpushDataJson
						.getString("params"));
				if (notification != null) {
					notification.appId = context.getPackageName();
					notification.title = TextUtils.isEmpty(notification.title) ? ApplicationBuildInfo
							.getAppName() : notification.title;
					PushNotificationManager.getInstance(context)
							.showNotification(notification);
					return true;
				}
			}

		} catch (JSONException e) {
			PushLog.e(TAG, e.getCause());
		}
		return false;
	}

	public static void statisticXPushArrival(String pushData,
			String uid, long msgId) {
		// Recorded before parsing, so it runs even when pushData is not JSON.
		XPushMsgStatisticDataManager.getInstance().updateMsgToAppData(uid, msgId);
		JSONObject obj;
		try {
			obj = new JSONObject(pushData);
			StringBuilder arg = new StringBuilder();
			// Delay between the time TimeUtils derives from msgId and server-corrected now, in
			// seconds and whole minutes; both counters use the label minutes_seconds, so 125
			// seconds gives 2_125.
			int msgTimeAboutSecond = (int) (TcmsTimeUtils.getServerTimeInSec() - TimeUtils.getMsgTimeFromMsgId(msgId));
			int msgTimeAboutMinuts = (int) ((TcmsTimeUtils.getServerTimeInSec() - TimeUtils.getMsgTimeFromMsgId(msgId)) / 60);
			if (obj.has("extradata")) {
				JSONObject xpushDataJson = obj.getJSONObject("extradata");
				if (xpushDataJson.has("params")) {
					JSONObject paramsJson = xpushDataJson.getJSONObject("params");
					// The P2PMsg counter fires only for params type 0; ArrivalCount below fires
					// whenever no JSON error occurs first.
					if (paramsJson.has("type")) {
						int cType = paramsJson.getInt("type");
						if (cType == 0) {
							arg.append(msgTimeAboutMinuts).append("_");
							arg.append(msgTimeAboutSecond);
							AppMonitorWrapper.counterCommit("XPush_Arrival", "P2PMsg",
									arg.toString(), 1.0);
						}
					}
				}
			}
			StringBuilder arg1 = new StringBuilder();
			arg1.append(msgTimeAboutMinuts).append("_");
			arg1.append(msgTimeAboutSecond);
			AppMonitorWrapper.counterCommit("XPush_Arrival", "ArrivalCount",
					arg1.toString(), 1.0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike getNoticeFromPushData, sets no notifyId, icons or configured sound and vibration, and
	 * leaves absent fields at PushMessage defaults; missing content yields null.
	 */
	public static PushMessage convertJSON2Notice(JSONObject object) {
		try {
			PushMessage notice = new PushMessage();
			notice.content = object.getString("content");
			if (object.has("title")) {
				notice.title = object.getString("title");
			}
			if (object.has("action")) {
				notice.action = object.getString("action");
			}
			if (object.has("icon")) {
				notice.iconUrl = object.getString("icon");
			}
			if (object.has("notifyTime")) {
				notice.notifyTime = object.getLong("notifyTime");
			}
			if (object.has("needVibrate")) {
				notice.needVibrate = (object.getInt("needVibrate") != 0);
			}
			if (object.has("tong")) {
				notice.needRing = (object.getInt("tong") != 0);
			}

			return notice;
		} catch (JSONException e) {

		}

		return null;
	}
}
