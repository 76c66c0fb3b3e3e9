/*
 * Static helpers for an Android chat client: formatting message times, building the one-line
 * preview a conversation list shows for each message type, sizing files and screen units, tagging
 * item URLs, fetching app-key prefix rules over HTTP, and small text and collection utilities.
 * Display strings are looked up lazily, first from an app resource by name and then from bundled
 * defaults, and are cached in static fields for later calls. The date formatters are built once
 * when the class loads and are then shared by every formatting call. getContent is the main
 * dispatcher: it picks a handler by message sub-type, and most handlers return a string resource,
 * a parsed field or the passed-in fallback. Toasts are posted to the main looper, while the prefix
 * fetch waits on a synchronous network request.
 */
package com.alibaba.mobileim.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.message.profilecard.ProfileCardMessagePacker;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageDegradeInfo;
import com.alibaba.mobileim.di.custom.IMQianniuDiCoreHolder;
import com.alibaba.mobileim.gingko.model.message.weex.WeexContent;
import com.alibaba.mobileim.gingko.utils.JSONWrapper;
import com.alibaba.mobileim.lib.model.httpmodel.NetWorkState;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.ProfileCardMessage;
import com.alibaba.mobileim.lib.model.message.ShareMessage;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.xplugin.tcms.TcmsOperWrapper;
import com.alibaba.openim.core.R;
import com.alibaba.util.IMUtilConfig;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.WXFileTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMUtil {
	public static final String TAG = "IMUtil";
	/**
	 * These formatters are filled by initDateFormat at class load. Each one falls back to a
	 * default-pattern SimpleDateFormat if its own pattern is rejected.
	 */
	private static SimpleDateFormat yearDf;
	private static SimpleDateFormat dateDf;
	private static SimpleDateFormat hourDfNew;
	private static SimpleDateFormat hourMinSecDf;
	private static SimpleDateFormat dfNew;
	private static SimpleDateFormat secDfNew;
	private static final String SDF_FORMAT = "yyyyMMdd";
	private static final String HOUR_FORMAT = "HH:mm";
	private static final String HOUR_MIN_SEC_FORMAT = "HH:mm:ss";
	/**
	 * These patterns can be overridden by resources, and getDateFormat and getYearFormat cache
	 * them once they are non-empty.
	 */
	private static String DATE_FORMAT;
	private static String YEAR_FORMAT;

	/**
	 * Matches an 11-digit number starting with 13, 15 or 18, optionally preceded by 86. The
	 * lookbehind and lookahead reject matches inside a longer run of digits, so "8613800000000"
	 * matches as a whole but "138000000001" does not match at all.
	 */
	private static final Pattern pattern = Pattern.compile("(?<!\\d)(?:(?:1[358]\\d{9})|(?:861[358]\\d{9}))(?!\\d)");
	/**
	 * These are localized day labels. Their getters cache them lazily, and getFormatTimeWithSecs
	 * puts them in front of the time.
	 */
	private static String todayString;
	private static String yesterdayString;
	private static String beforeYesterdayString;
	/**
	 * This is eight hours in milliseconds (8 × 3600000), the UTC+8 offset that getDayBeginTime
	 * adds and then removes.
	 */
	private static final long EIGHT_HOUR_IN_MILLIS = 28800000;
	private static String orderMsgString;
	private static String cardMsgString;
	private static String ttid;

	/**
	 * getSpecialItemUrl appends one of these markers after the message id to record whether the
	 * item URL belongs to the current user's message. getRawItemUrl strips them again.
	 */
	private static final String ITEM_URL_PREFIX_SELF = "&!@#wxSelfFlag_SELF";
	private static final String ITEM_URL_PREFIX_OTHER = "&!@#wxSelfFlag_OTHER";

	/**
	 * The handler is bound to the main looper, so showToast can be called from any thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	
	static{
		// The formatters are built here at class load, so the resource lookups in getDateFormat
		// and getYearFormat run the first time IMUtil is touched.
		ReportUtil.addClassCallTime(-1559410959);
		initDateFormat();
	}
	
	/**
	 * Each formatter is created in its own try block. A bad pattern, such as an invalid string
	 * from the aliwx_date_format resource, then only degrades that one formatter to the default
	 * pattern and leaves the others intact.
	 */
	private static void initDateFormat(){
		try {
			dateDf = new SimpleDateFormat(getDateFormat(), Locale.getDefault());
		} catch (Exception e) {
			dateDf = new SimpleDateFormat();
		}
		try {
			yearDf = new SimpleDateFormat(getYearFormat(), Locale.getDefault());
		} catch (Exception e) {
			yearDf = new SimpleDateFormat();
		}
		try {
			hourDfNew = new SimpleDateFormat(HOUR_FORMAT, Locale.getDefault());
		} catch (Exception e) {
			hourDfNew = new SimpleDateFormat();
		}
		try {
			hourMinSecDf = new SimpleDateFormat(HOUR_MIN_SEC_FORMAT, Locale.getDefault());
		} catch (Exception e) {
			hourMinSecDf = new SimpleDateFormat();
		}
		try {
			
			dfNew = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
		} catch (Exception e) {
			dfNew = new SimpleDateFormat();
		}
		
		try {
			
			secDfNew = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
		} catch (Exception e) {
			secDfNew = new SimpleDateFormat();
		}
	}

	/**
	 * The toast is posted to the main-thread handler because a Toast must be shown on a looper
	 * thread. The application context is used, so no Activity is needed.
	 */
	public static void showToast(final String info) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(YWChannel.getApplication(), info, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * The resource value is tried first, and an empty result falls back to "yy/MM/dd". Either way
	 * the field is then non-empty, so later calls return it without another lookup.
	 */
	private static String getYearFormat() {
		if (TextUtils.isEmpty(YEAR_FORMAT)) {
			YEAR_FORMAT = getStringByName("aliwx_year_format");
			if (TextUtils.isEmpty(YEAR_FORMAT)) {
				YEAR_FORMAT = "yy/MM/dd";
			}
		}
		return YEAR_FORMAT;
	}

	private static String getDateFormat() {
		if (TextUtils.isEmpty(DATE_FORMAT)) {
			DATE_FORMAT = getStringByName("aliwx_date_format");
			if (TextUtils.isEmpty(DATE_FORMAT)) {
				DATE_FORMAT = "yy/MM/dd";
			}
		}
		return DATE_FORMAT;
	}

	/**
	 * Each label getter below follows the same lazy pattern: it tries the named resource first,
	 * then the bundled R string, and caches the first non-empty value in its static field.
	 */
	private static String getTodayString() {
		if (TextUtils.isEmpty(todayString)) {
			todayString = getStringByName("aliwx_today");
			if (TextUtils.isEmpty(todayString)) {
				todayString = SysUtil.getApplication().getString(R.string.today);
			}
		}
		return todayString;
	}

	private static String getYesterdayString() {
		if (TextUtils.isEmpty(yesterdayString)) {
			yesterdayString = getStringByName("aliwx_yesterday");
			if (TextUtils.isEmpty(yesterdayString)) {
				yesterdayString = SysUtil.getApplication().getString(R.string.yesterday);
			}
		}
		return yesterdayString;
	}

	private static String getBeforeYesterdayString() {
		if (TextUtils.isEmpty(beforeYesterdayString)) {
			beforeYesterdayString = getStringByName("aliwx_beforeYesterday");
			if (TextUtils.isEmpty(beforeYesterdayString)) {
				beforeYesterdayString = SysUtil.getApplication().getString(R.string.the_day_before_yesterday);
			}
		}
		return beforeYesterdayString;
	}
	/**
	 * 根据string的key获取string中的字符串
	 * @param name
	 * @return
	 */
	private static String getStringByName(String name) {
		// Returns "" both for special apps and for any lookup failure, such as an unknown name.
		// Every caller treats "" as a signal to use its fallback.
		try {
			if (IMUtilConfig.isSpecialApp()) {
				return "";
			}
			return YWChannel.getResources().getString(YWChannel.getIdByName("string", name));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 取时分，HH:mm格式
	 * @param time
	 * @return
	 */
	public static String getHourMinFormatTime(long time) {
		String formatTime = "";
		// A time of zero or less gives an empty string rather than a formatted epoch.
		if (time > 0) {
			formatTime = hourDfNew.format(new Date(time));
		}
		return formatTime;
	}

	/**
	 * 格式化时间点，time不大于0时返回空串
	 * @param time
	 * @param currentTime
	 * @return
	 */
	public static String getFormatTimeNew(long time, long currentTime) {
		String formatTime = "";
		// Delegates to QUIString.formatTimePoint with its second argument set to true.
		if (time > 0) {
			formatTime = QUIString.formatTimePoint(time, true);
		}
		return formatTime;
	}
	
	/**
	 * 1）如果是一天内则显示 今天 HH:mm:ss 2）如果是昨天则显示 昨天
	 * HH:mm:ss 3）如果是前天则显示 前天 HH:mm:ss 4）其他则显示MM-dd HH:mm:ss
	 * @param time
	 * @param currentTime
	 * @return
	 */
	public static String getFormatTimeWithSecs(long time, long currentTime) {
		String formatTime = "";
		if (time > 0) {
			Date date = new Date(time);
			// The reference time is turned into the start of its UTC+8 day, so delta measures how
			// far before that midnight the message lies.
			currentTime = getDayBeginTime(currentTime);
			long delta = currentTime - time;
			// Times outside the window from 48 hours before the day start to 24 hours after it use
			// the month-day form with seconds. For example, with the day starting at D, both D +
			// 25h (delta -25h) and D - 50h (delta 50h) get "MM-dd HH:mm:ss".
			if (delta > 48 * 3600 * 1000 || delta <= -24 * 3600 * 1000) {
				formatTime = secDfNew.format(new Date(time));
			} else {
				formatTime = hourMinSecDf.format(date);
				// For example, a time three hours before D gives delta 3h, so the yesterday label
				// is followed by HH:mm:ss. A time exactly at D gives delta 0 and the today label.
				// A time at exactly D - 24h still counts as yesterday.
				if (delta <= 0) {
					formatTime = getTodayString() + formatTime;
				} else if (delta <= 24 * 3600 * 1000) {
					formatTime = getYesterdayString() + formatTime;
				} else if (delta <= 48 * 3600 * 1000) {
					formatTime = getBeforeYesterdayString() + formatTime;
				}
			}
		}
		return formatTime;
	}

	/**
	 * 格式化时间点，time不大于0时返回空串
	 * @param time
	 * @param currentTime
	 * @return
	 */
	public static String getFormatTime(long time, long currentTime) {
		String formatTime = "";
		if (time > 0) {
			formatTime = QUIString.formatTimePoint(time, true);
		}
		return formatTime;
	}

	/**
	 * 根据网络状态获取在线检测时间件间隔
	 * 
	 * @return
	 */
	public static long getWWOnlineInterval() {
		// The interval in milliseconds is 10 seconds on Wi-Fi and 10 minutes on any other
		// connection. With no network it is Integer.MAX_VALUE, about 24.8 days.
		NetWorkState nwState = YWChannel.getInstance().getNetWorkState();
		if (!nwState.isNetWorkNull()) {
			if (nwState.isWifiNetWork()) {
				return 10 * 1000;
			} else {
				return 10 * 60 * 1000;
			}
		} else {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Returns the local midnight for a UTC+8 clock, independent of the device time zone. The
	 * offset is added first so that the hour, minute and second fields are read in UTC+8, then
	 * taken away again. For example, 1970-01-02 00:30 in UTC+8 is 59400000 ms. Plus the offset
	 * that is 88200000; the hour field 0, minute 30 and second 0 strip 1800000, leaving 86400000;
	 * minus the offset gives 57600000, which is 00:00 that day in UTC+8. Milliseconds are
	 * stripped as well.
	 */
	private static long getDayBeginTime(long time) {
		time += EIGHT_HOUR_IN_MILLIS;
		long result = time;
		long hourVal = time % (86400000) / 3600000;
		result -= hourVal * 3600000;
		long minuVal = time % 3600000 / 60000;
		result -= minuVal * 60000;
		long secondVal = time % 60000 / 1000;
		result -= secondVal * 1000;
		result -= time % 1000;
		result -= EIGHT_HOUR_IN_MILLIS;
		return result;
	}

	/**
	 * 按迭代顺序移除最前面的元素，使集合大小不超过size
	 * 
	 * @param files
	 * @param size
	 */
	public static void removeLinkedHashSet(Set files, int size) {
		if (files != null && files.size() > size) {
			int delta = files.size() - size;
			// The elements are copied out first and removed afterwards, because removing through
			// the set while iterating it would break the iterator. For example, five elements with
			// size 3 give delta 2, so the first two in iteration order are removed.
			Object[] objs = new Object[delta];
			int index = 0;
			Iterator it = files.iterator();
			while (it.hasNext()) {
				if (index >= delta)
					break;

				Object obj = it.next();
				objs[index] = obj;
				index++;
			}

			for (Object o : objs) {
				files.remove(o);
			}
		}
	}

	/**
	 * These are lazily cached preview labels for media and commerce message types, filled on first
	 * use by the getters below.
	 */
	private static String picMsgString;
	private static String audioMsgString;
	private static String geoMsgString;
	private static String goodsMsgString;

	private static String getPicMsgString() {
		if (TextUtils.isEmpty(picMsgString)) {
			picMsgString = getStringByName("aliwx_pic_msg");
			if (TextUtils.isEmpty(picMsgString)) {
				picMsgString = SysUtil.getApplication().getString(R.string.image_msg);
			}
		}
		return picMsgString;
	}

	private static String getAudioMsgString() {
		if (TextUtils.isEmpty(audioMsgString)) {
			audioMsgString = getStringByName("aliwx_audio_msg");
			if (TextUtils.isEmpty(audioMsgString)) {
				audioMsgString = SysUtil.getApplication().getString(R.string.audio_msg);
			}
		}
		return audioMsgString;
	}

	private static String getGeoMsgString() {
		if (TextUtils.isEmpty(geoMsgString)) {
			geoMsgString = getStringByName("aliwx_geo_msg");
			if (TextUtils.isEmpty(geoMsgString)) {
				geoMsgString = SysUtil.getApplication().getString(R.string.geo_msg);
			}
		}
		return geoMsgString;
	}

	private static String getGoodsMsgString() {
		if (TextUtils.isEmpty(goodsMsgString)) {
			goodsMsgString = getStringByName("aliwx_goods_msg");
			if (TextUtils.isEmpty(goodsMsgString)) {
				goodsMsgString = SysUtil.getApplication().getString(R.string.goods_info);
			}
		}
		return goodsMsgString;
	}

	private static String getOrderMsgString() {
		if (TextUtils.isEmpty(orderMsgString)) {
			orderMsgString = getStringByName("aliwx_order_msg");
			if (TextUtils.isEmpty(orderMsgString)) {
				orderMsgString = SysUtil.getApplication().getString(R.string.order_info);
			}
		}
		return orderMsgString;
	}

	private static String getCardMsgString() {
		if (TextUtils.isEmpty(cardMsgString)) {
			cardMsgString = getStringByName("aliwx_card_msg");
			if (TextUtils.isEmpty(cardMsgString)) {
				cardMsgString = SysUtil.getApplication().getString(R.string.greeting_card);
			}
		}
		return cardMsgString;
	}

	private static String getShowName(YWMessage message, YWConversationType type,YWIMCore imCore){
		// Without a core there is no profile source, so an empty name is returned and the caller
		// falls back.
		if (imCore == null) {
			return "";
		}
		boolean isGroup = false;
		// Both tribe types request the tribe-chat profile. Every other conversation type is
		// treated as a one-to-one chat.
		if (type == YWConversationType.Tribe || type == YWConversationType.HJTribe){
			isGroup = true;
		}
		YWProfileCallbackParam param = new YWProfileCallbackParam(message.getAuthorUserId(),imCore.getAppKey());
		if (isGroup) {
			param.flag = YWProfileCallbackParam.ProfileType.TribeChat;
		}else{
			param.flag = YWProfileCallbackParam.ProfileType.P2pChat;
		}
		IYWContact yiContact = IMBaseProfileUtil.getContactProfileInfoEx(imCore,param);
		if (yiContact != null){
			return yiContact.getShowName();
		}else {
			return "";
		}

	}


	/**
	 * 获取会话列表中Content字段显示的内容
	 *
	 * @param message
	 * @param self
	 * @param type
	 * @return
	 */
	public static String getContent(YWMessage message, String self, YWConversationType type) {
		// This overload passes no core. The withdraw case then cannot look up a profile name and
		// falls back to the author's name or id.
		return getContent(message, self, type, null);
	}

	/**
	 * 获取会话列表中Content字段显示的内容
	 *
	 * @param message
	 * @param self
	 * @param type
	 * @return
	 */
	public static String getContent(YWMessage message, String self, YWConversationType type, YWIMCore imCore) {
		String desc = "";
		if (message != null) {
			// Messages in the "sysTribe" conversation show their raw content whatever their
			// sub-type.
			if ("sysTribe".equals(message.getConversationId())) {
				desc = message.getContent();
			} else {
				// A non-null string from the injected short-video hook takes precedence over the
				// sub-type switch.
				String desc2 = IMQianniuDiCoreHolder.getInstance().getShortVideoNotificationAndConversationContentString(message, self, type);
				if (desc2 != null) {
					desc = desc2;
				} else {
					// Sub-types not listed go to handleUnknownMsg. The handlers that take desc
					// receive it as "", so their fallback is an empty preview.
					switch (message.getSubType()) {
						case 0:
						case -1:
						case 0x42:
						case 0x11:
						case 0x43:
						case 0x73:
							// These sub-types use the message body's own summary text.
							desc = message.getMessageBody().getSummary();
							break;
						case 2: //audio
							desc = getAudioMsgString();
							break;
						case 3://shortVideo
							desc = ShortVideoCoreProcesser.getShortVideoNotificationString();
							break;
						case 113://fileTransfer
							desc = FileTransferCoreProcesser.getFileTransferNotificationString();
							break;
						case 8: // geo
							desc = getGeoMsgString();
							break;
						case 9: // goods
							desc = getGoodsMsgString();
							break;
						case 56:
							desc = getOrderMsgString();
							break;
						case 20:
							desc = getCardMsgString();
							break;
						case 112:
							// A config flag keyed by the self id, with a prefix added, decides
							// this case. When the flag disables it, the message is shown as
							// unknown.
							if (!ConfigUtils.disableTaoBaoSyriBexMessage(AccountUtils.addCnhHupanPrefix(self))) {
								desc = handleVariableMsg(message, desc);
							} else {
								desc = handleUnknownMsg(message);
							}
							break;
						case 211:
						case 65:
							desc = handleTemplateMsg(message, desc);
							break;
						case 52:
							desc = handleProfileCardMsg(message, self, type);
							break;
						case 55:
							desc = handleShareMsg(message, desc);
							break;
						case -4:
							desc = handleTicketTip(message);
							break;
						case -3:
							desc = message.getContent();
							break;
						case 1://image
						case 4:
						case 6:
							desc = getPicMsgString();
							break;
						case 65360:
							// The withdraw text needs the self id, and it needs the core to find a
							// display name.
							desc = handleWithdrawMsg(message, self, type, imCore);
							break;
						case -6:
							desc = handleWeexCardMsg(message, desc);
							break;
						default:
							desc = handleUnknownMsg(message);
							break;
					}
				}
			}
		}
		return desc;
	}

	private static String handleWeexCardMsg(YWMessage message, String desc) {
		try {
			// The default type label comes from R.string.card_msg, and a display type, if present,
			// replaces it in brackets. For example, display type "Order" and name "Shoes" give
			// "[Order]Shoes"; with neither, only the default label is returned.
			String message_default = SysUtil.getApplication().getString(R.string.card_msg);
			WeexContent weexContent = JSONWrapper.fromJson(message.getContent(), WeexContent.class);
			String mCardBriefInfo = "";
			if (weexContent != null && !TextUtils.isEmpty(weexContent.getDisplayName())){
				mCardBriefInfo += weexContent.getDisplayName();
			}
			String type = message_default;
			if (weexContent != null && !TextUtils.isEmpty(weexContent.getDisplayType()))
				type = "[" + weexContent.getDisplayType() + "]";
			desc = type + mCardBriefInfo;
		} catch (Exception e) {
			// Any parse failure is logged, and the caller's desc, empty when called from
			// getContent, is returned.
			WxLog.d(TAG, "getContent: " + e);
		}
		return desc;
	}

	private static String handleUnknownMsg(YWMessage message) {
		YWMessageDegradeInfo degradeInfo = message.getDegradeInfo();
		String desc;
		// The sender-supplied degrade text is preferred. Without it, a generic upgrade-version tip
		// is shown.
		if (degradeInfo != null && !TextUtils.isEmpty(degradeInfo.getDegradeMsg())) {
			desc = degradeInfo.getDegradeMsg();
		} else {
			desc = SysUtil.getApplication().getString(R.string.upgrade_version_tips);
		}
		return desc;
	}

	private static String handleVariableMsg(YWMessage message, String desc) {
		// Only an AddDynamicMessage supplies a title here; any other class keeps the passed-in
		// desc.
		if (message instanceof AddDynamicMessage)
			desc = ((AddDynamicMessage) message).getTitle();
		return desc;
	}

	private static String handleTemplateMsg(YWMessage message, String desc) {
		if (message instanceof TemplateMessage) {
			TemplateMessage msg = (TemplateMessage) message;
			// The summary is preferred, and an empty summary falls back to the title. If both are
			// empty, the empty summary is returned.
			desc = msg.getSummary();
			if (TextUtils.isEmpty(desc)) {
				String title = msg.getTitle();
				if (!TextUtils.isEmpty(title)) {
					desc = title;
				}
			}
		}
		return desc;
	}

	private static String handleWithdrawMsg(YWMessage message, String self, YWConversationType type, YWIMCore imCore) {
		String desc;
		// self must be non-null here because equals is called on it. A withdrawal by the current
		// user gets a fixed text.
		if (self.equals(message.getAuthorUserId())) {
			desc = SysUtil.getApplication().getString(R.string.my_withdraw_msg);
		} else {
			// The name falls back from the profile show name to the author's user name, and then
			// to the raw author id.
			String name = getShowName(message, type, imCore);
			if(TextUtils.isEmpty(name)){
				name = message.getAuthorUserName();
				if(TextUtils.isEmpty(name)){
					name = message.getAuthorUserId();
				}
			}
			desc = String.format(SysUtil.getApplication().getString(R.string.target_withdraw_msg), name);
		}
		return desc;
	}

	private static String handleTicketTip(YWMessage message) {
		String content = message.getMessageBody().getContent();
		StringBuilder desc = new StringBuilder();
		try {
			// The body is JSON with an integer drawed_num and a boolean has_drawable_ticket. If
			// either is missing or malformed, the exception is swallowed and an empty string
			// results.
			JSONObject jsonObject = new JSONObject(content);
			Integer draw_num = jsonObject.getInt("drawed_num");
			boolean drawable = jsonObject.getBoolean("has_drawable_ticket");
			// For example, drawed_num 2 with a drawable ticket gives the drawn-count tip with 2, a
			// comma, the drawable tip and "!". A value of 0 with no drawable ticket gives the
			// no-ticket tip.
			if (draw_num > 0 && drawable) {
				desc.append(String.format(TicketConstants.DRAWED_TICKET_TIP, draw_num)).append(",").append(TicketConstants.HAS_DRAWABLE_TICKET_TIP).append("!");
			} else if (draw_num <= 0 && drawable) {
				desc.append(TicketConstants.HAS_DRAWABLE_TICKET_TIP);
			} else if (draw_num > 0 && !drawable) {
				desc.append(String.format(TicketConstants.DRAWED_TICKET_TIP, draw_num));
			} else {
				desc.append(TicketConstants.NO_EXISIT_TICKET);
			}
		} catch (JSONException e) {

		}
		return desc.toString();
	}

	private static String handleShareMsg(YWMessage message, String desc) {
        // When the message is not already a ShareMessage, a fresh one with sub-type 55 is filled
        // by unpacking the body content. The fields below can then be read the same way in both
        // cases.
        ShareMessage msg = new ShareMessage();
        msg.setSubType(55);
        if (message instanceof ShareMessage) {
            msg = (ShareMessage) message;
        } else {
            msg.setContent(message.getMessageBody().getContent());
            ShareMsgPacker packer = new ShareMsgPacker(msg);
            packer.unpackData(message.getMessageBody().getContent());
        }
        long sns_id = msg.getSnsId();
        long feed_id = msg.getFeedId();
        // When both ids are non-zero, the weitao string resource is put ahead of the text.
        if (sns_id != 0 && feed_id != 0) {
            desc = SysUtil.getApplication().getString(R.string.weitao);
        }
        int shareMsgSubtype = msg.getShareMsgSubtype();
        // Sub-type 9 appends the share text, and 10 and 11 append the title. Any other value
        // replaces desc with the upgrade tip, including any label added above.
        if (shareMsgSubtype == 9) {
            desc += msg.getText();
        } else if (shareMsgSubtype == 10) {
            desc += msg.getTitle();
        } else if (shareMsgSubtype == 11) {
            desc += msg.getTitle();
        } else {
            desc = SysUtil.getApplication().getString(R.string.upgrade_version_tips);
        }
		return desc;
	}

    private static String handleProfileCardMsg(YWMessage message, String self, YWConversationType type) {
        String desc;
        // Profile cards are only rendered when isWxAppId holds; otherwise an unsupported-type tip
        // is shown.
        if (IMChannel.isWxAppId()) {
            ProfileCardMessage profileCardMessage = new ProfileCardMessage();
            // A message that is not a ProfileCardMessage is rebuilt with sub-type 52 and unpacked
            // from its body content.
            if (message instanceof ProfileCardMessage) {
                profileCardMessage = (ProfileCardMessage) message;
            } else {
                profileCardMessage.setSubType(52);
                profileCardMessage.setContent(message.getMessageBody().getContent());
                ProfileCardMessagePacker packer = new ProfileCardMessagePacker(profileCardMessage);
                packer.unpackData(message.getMessageBody().getContent());
            }
            String showName;
            // Profile type 1 uses the card's show name. Any other type shows the card user's short
            // id.
            if (profileCardMessage.getProfileType() == 1)
                showName = profileCardMessage.getProfileCardShowName();
            else
                showName = AccountUtils.getShortUserID(profileCardMessage.getProfileCardUserId());
            // For a card sent by the current user in a tribe, the text names only the recommended
            // user. In other conversations it names the partner's short id and the card name.
            if (TextUtils.equals(message.getAuthorUserId(), self)) {
                String desc2 = SysUtil.getApplication().getString(R.string.your_recommend_to_friend);
                if (type == YWConversationType.Tribe) {
                    desc = String.format(SysUtil.getApplication().getString(R.string.your_recommend_to_tribe), AccountUtils.getShortUserID(profileCardMessage.getProfileCardUserId()));
                } else {
                    desc = String.format(desc2, AccountUtils.getShortUserID(message.getConversationId()), showName);
                }
            } else {
                String desc2 = SysUtil.getApplication().getString(R.string.recommend_to_you);
                String messageSendName = message.getAuthorUserName();
                // When the author user name is empty, the author's short user id is used as the sender name.
                desc = String.format(desc2, TextUtils.isEmpty(messageSendName) ? AccountUtils.getShortUserID(message.getAuthorUserId()) : messageSendName, showName);
            }
        } else {
            desc = SysUtil.getApplication().getString(R.string.unsupport_msg_type_tips);
        }
        return desc;
    }

	public static void checkProcess() {
		// This check only runs when IMChannel.DEBUG is set. Android names a secondary process
		// "package:suffix", so a colon means the caller is not in the main process.
		if ( IMChannel.DEBUG) { 
			String process = SysUtil.getCurProcessName(SysUtil.sApp);
			if (process != null && process.contains(":")) {
				throw new RuntimeException("不能在其他进程调用:" + process);
			}
		}
	}
    
    public static boolean isMainThread(){
        if(Looper.getMainLooper().getThread() == Thread.currentThread()){
            return true;
        }
        return false;
    }

	/**
	 * 获取SD卡可用空间大小
	 * 
	 * @return
	 */
	public static long getSDFreeSize() {
        // 先判断是否有SD卡
        try {
            if (WXFileTools.isSdCardAvailable()) {
                // 取得SD卡文件路径
                File path = Environment.getExternalStorageDirectory();
                // For example, 1000 free blocks of 4096 bytes are 4096000 bytes, which integer
                // division turns into 3. A missing card or any exception gives 0.
                StatFs sf = new StatFs(path.getPath());
                // 获取单个数据块的大小(Byte)
                long blockSize = sf.getBlockSize();
                // 空闲的数据块的数量
                long freeBlocks = sf.getAvailableBlocks();
                // 返回SD卡大小
                return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
            }
        } catch (Exception e) {
            WxLog.w(TAG, "getSDFreeSize: " + e);
        }
        return 0;
	}
    
    public static String getSpecialItemUrl(String itemUrl, boolean selfFlag, YWMessage message) {
        // Empty input returns "" before message is read.
        if (TextUtils.isEmpty(itemUrl)) {
            return "";
        }
        
        // Any self or other marker is removed first, so a URL that already carries one does not
        // end up with two markers. The result is the raw URL, "&!@#", the message id, and then the
        // self or other marker.
        itemUrl = getRawItemUrl(itemUrl) + "&!@#" + message.getMsgId();
        if (selfFlag) {
            itemUrl += ITEM_URL_PREFIX_SELF;
        } else {
            itemUrl += ITEM_URL_PREFIX_OTHER;
        }
        
        return itemUrl;
    }
    
    private static String getRawItemUrl(String itemUrl) {
        if (TextUtils.isEmpty(itemUrl)) {
            return "";
        }
        
        String rawUrl = itemUrl;
        rawUrl = rawUrl.replace(ITEM_URL_PREFIX_SELF, "");
        rawUrl = rawUrl.replace(ITEM_URL_PREFIX_OTHER, "");
        return rawUrl;
    }
    
    private static final String KEY_APPID_FROM_SRV = "APPID_FROM_SRV";
    /**
     * 从服务器获取appKey对应的前缀规则
     * 
     * @param appKey
     * @return appKey及rules中各appkey对应的前缀，以及服务器返回的appid
     */
    public static Map<String, String> getPrefixFromServer(String appKey) {
        // The environment picks the rules server. Daily and test share one host, sandbox has its
        // own, and pre and every other type use the default.
        boolean isDaily = (TcmsOperWrapper.getInstance().getWxEnvType() == WXType.WXEnvType.daily);
        boolean isPre = (TcmsOperWrapper.getInstance().getWxEnvType() == WXType.WXEnvType.pre);
        boolean isTest = (TcmsOperWrapper.getInstance().getWxEnvType() == WXType.WXEnvType.test);
        boolean isSandBox = (TcmsOperWrapper.getInstance().getWxEnvType() == WXType.WXEnvType.sandbox);
        String appServerUrl = "https://rules.example/";
        if (isDaily || isTest) {
            appServerUrl = "https://rules-daily.example/";
        } else if (isPre) {
            appServerUrl = "https://rules.example/";
        } else if (isSandBox) {
            appServerUrl = "https://203.0.113.94/";
        }
        String url = appServerUrl + "getapprule?";
        url += "appkey=" + appKey;
        WxLog.i(TAG, "start getPrefix appkey=" + appKey + " url=" + url);
        JSONArray rules = null;
        // This is a synchronous GET. A null response means the request failed, and an empty map is
        // returned at once.
        byte[] response = HttpChannel.getInstance().syncGetRequest(url, null);
        Map<String, String> responseMap = new HashMap<String, String>();
        try {
            if (response == null) {
                WxLog.e(TAG, "get prefix http fail " + url + " ---请确认网络是否正常，比如有无设置代理");
                return responseMap;
            }
            JSONObject prefixInfo = new JSONObject(new String(response, "utf-8"));
            String prefix = "";
            if (prefixInfo.has("prefix")) {
                prefix = prefixInfo.getString("prefix");
            }
            if (!TextUtils.isEmpty(prefix)) {
                // The map holds appKey mapped to its prefix when non-empty, KEY_APPID_FROM_SRV
                // mapped to the server appid, and then each rule's appkey mapped to its prefix. A
                // rule for the same key overwrites the top-level prefix.
                responseMap.put(appKey, prefix);
            }
            if (prefixInfo.has("appid")) {
                responseMap.put(KEY_APPID_FROM_SRV, prefixInfo.getString("appid"));
            } else {
                WxLog.e(TAG, "get appid http fail " + url);
            }
            // getString throws JSONException when "rules" is absent, and the catch below then
            // returns the map holding only the prefix and appid already put. A JSON null reads as
            // the string "null", which is skipped.
            String ruleString = prefixInfo.getString("rules");
            if (!TextUtils.isEmpty(ruleString) && !ruleString.equals("null")) {
                rules = prefixInfo.getJSONArray("rules");
            }
            if (rules != null && rules.length() > 0) {
                for (int index = 0; index < rules.length(); index++) {
                    JSONObject rule = rules.getJSONObject(index);
                    // getString throws on a missing key instead of returning null. A rule without
                    // appkey or prefix therefore ends the loop, and the earlier rules stay in the
                    // map.
                    if (rule != null && rule.getString("appkey") != null) {
                        responseMap.put(rule.getString("appkey"), rule.getString("prefix"));
                    }
                }
            }
            WxLog.i(TAG, " end getPrefix prefix=" + prefix);
            return responseMap;
        } catch (UnsupportedEncodingException e) {
            WxLog.w(TAG, e);
        } catch (JSONException e) {
            WxLog.w(TAG, e);
        } finally {
            // This log runs on every path, including the successful return above.
            WxLog.i(TAG, " end getPrefix appKey=" + appKey);
        }
        WxLog.w(TAG, "prefix is emptry :" + url);
        return responseMap;
    }
    
    /**
     * View转成bitmap图片
     * 
     * @param view
     * @param wrapContent
     * @return
     */
    public static Bitmap convertViewToBitmap(View view, int wrapContent) {
        int width = 0, height = 0;
        Bitmap bitmap = null;
        // UNSPECIFIED specs let the view take its natural size. Laying it out at the origin with
        // that size is needed before the drawing cache can be built.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        view.layout(0, 0, width, height);
        view.buildDrawingCache();
        // The returned bitmap is the view's own drawing cache, not a separate copy.
        bitmap = view.getDrawingCache();
        return bitmap;
    }
    
    /**
     * 根据文字描述生成图片
     * 
     * @param desc
     * @param prefix
     * @param textView
     * @return
     */
    public static Drawable generateDrawableByText(String prefix, String suffix, String desc, TextView textView, int maxLength) {
        int wrapContent = desc.length();
        // The text is prefix, desc, then suffix. A positive maxLength caps the width in pixels,
        // and the single-line middle ellipsis applies when the text exceeds that width.
        textView.setText(new StringBuilder(prefix).append(desc).append(suffix).toString());
        if (maxLength > 0) {
            textView.setMaxWidth(maxLength);
        }
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);//保留头尾
        Bitmap bitmap = convertViewToBitmap(textView, wrapContent);
        return new BitmapDrawable(bitmap);
    }
    
    public static String bytes2KOrM(long length) {
        BigDecimal bd = new BigDecimal(length);
        // 在MB当中我们最多只保留2位小数
        BigDecimal divide1 = bd.divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_UP);
        float sizeM2 = divide1.floatValue();
        if (sizeM2 > 1) {// 如果文件的size大于1M则按照M为单位显示，否则按照K显示
            return sizeM2 + "M";
        } else {
            BigDecimal divide2 = bd.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP);
            float sizeM3 = divide2.floatValue();
            return sizeM3 + "K";
        }
    }

    public static String bytes2KOrM(long length, int ksubdigits, int msubdigits) {
        BigDecimal bd = new BigDecimal(length);
        // 在MB当中我们最多只保留(msubdigits)位小数
        BigDecimal divide1 = bd.divide(new BigDecimal(1024 * 1024), msubdigits, BigDecimal.ROUND_DOWN);
        float sizeM = divide1.floatValue();
        if (sizeM >= 1) {// 如果文件的size大于1M则按照M为单位显示，否则按照K显示
            return sizeM + "MB";
        } else {
            BigDecimal divide2 = bd.divide(new BigDecimal(1024), ksubdigits, BigDecimal.ROUND_DOWN);
            float sizeK = divide2.floatValue();
            return sizeK + "KB";
        }
    }
    
    public static int dip2px(Context ctx, float dip) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest integer. For
        // example, 10.3 dp at density 2.0 is 20.6, plus 0.5 gives 21.1, so the result is 21 px.
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
    
    public static int px2dip(Context ctx, float px) {
        // The same rounding works in reverse: 21 px at density 2.0 is 10.5, plus 0.5 gives 11 dp.
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }
    
    public static String getActivityPageName(Activity activity) {
        if (activity != null) {
            String pageName = activity.getClass().getSimpleName();
            // A case-insensitive "activity" suffix is cut off by its eight characters, so
            // MainActivity gives "Main". Other names are returned whole, and a null activity gives
            // null.
            if (pageName != null && pageName.toLowerCase().endsWith("activity")) {
                pageName = pageName.substring(0, pageName.length() - 8);
            }
            return pageName;
        }
        return null;
    }

	public static boolean isHasUseridContact(IYWContact contact) {
		return !(contact == null || TextUtils.isEmpty(contact.getUserId()));
	}

	public static boolean isHasAppkeyContact(IYWContact contact) {
		return !(contact == null || TextUtils.isEmpty(contact.getAppKey()));
	}

	public static boolean dealIfNotHasUseridAndAppkeyContact(IYWContact contact) {
		// The user id is checked before the app key. In debug builds a missing field throws;
		// otherwise a warning with the call stack is logged and false is returned.
		if (!IMUtil.isHasUseridContact(contact)) {
			if (SysUtil.isDebug()) {
				throw new RuntimeException("contact.userid can't be empty !");
			}
			WxLog.w(TAG, "contact.userid can't be empty !" + SysUtil.getCallStack(1, "android."));
			return false;
		}

		if (!IMUtil.isHasAppkeyContact(contact)) {
			if (SysUtil.isDebug()) {
				throw new RuntimeException("contact.appkey can't be empty !");
			}
			WxLog.w(TAG, "contact.appkey can't be empty !" + SysUtil.getCallStack(1, "android."));
			return false;
		}
		return true;
	}

	public static boolean isChinese(char c) {
		// The range U+4E00 to U+9FA5 lies within the CJK Unified Ideographs block. Punctuation and
		// other scripts fall outside it.
		if (c >= 0x4E00 && c <= 0x9fA5){
		return true;}
		return false;}
    public static final boolean isSpecialOnly(char ch) {
	//只要不是中文，就是特殊字符
    if (!isChinese(ch)){
        return true;}
      return false;
    }

	public static final boolean isEnglishOnly(char ch) {
		// Only ASCII letters match; accented and full-width letters return false.
		if (ch >= 'a' && ch <= 'z') {
			return true;
		} else if (ch >= 'A' && ch <= 'Z') {
			return true;
		}
		return false;

	}
	// 按括号和逗号换行并用制表符缩进
	public static CharSequence formatJsonString(CharSequence originJson) {
		// Quotes are not tracked, so brackets and commas inside string values also break lines.
		// For example, {"a":[1,2]} becomes a leading newline, then "{", then "a": at one tab, then
		// "[" at one tab, then 1, and 2 at two tabs, then "]" at one tab and "}" at none.
		SpannableStringBuilder ss = new SpannableStringBuilder();

		String indexString = "";

		int count = 0;
		while (count < originJson.length()) {
			char ch = originJson.charAt(count);
			switch (ch) {
				case '[':
				case '{':
					ss.append("\n");
					ss.append(indexString);
					ss.append(ch);
					ss.append("\n");
					indexString += "\t";
					ss.append(indexString);
					break;
				case ']':
				case '}':
					// The indent is reduced before the closing bracket is written, so the closer
					// lines up with its opener. An unmatched closer with no indent leaves the
					// indent unchanged.
					indexString = indexString.replaceFirst("\t", "");
					ss.append("\n");
					ss.append(indexString);
					ss.append(ch);
					break;
				case ',':
					ss.append(ch);
					ss.append("\n");
					ss.append(indexString);
					break;
				default:
					ss.append(ch);
			}
			count++;
		}
		return ss;
	}
	/**
	 * 可以对线程安全的list 排序
	 * @param list
	 * @param c
	 * @param <E>
	 */
	@SuppressWarnings("unchecked")
	public static <E> void sortList(List<E> list, Comparator<E> c) {
		// CopyOnWriteArrayList 先对数组副本排序，再逐个写回
		if (list.getClass() != CopyOnWriteArrayList.class) {
			// Only an instance whose class is exactly CopyOnWriteArrayList takes the copy path.
			// Other lists, including its subclasses, use Collections.sort.
			Collections.sort(list, c);
		} else {
			// The snapshot is sorted and written back with set, because CopyOnWriteArrayList
			// iterators do not support set. Each set call copies the backing array.
			E[] array = (E[]) list.toArray();
			Arrays.sort(array, c);
			for (int j = 0; j < array.length; j++) {
				list.set(j, array[j]);
			}
		}
	}
}
