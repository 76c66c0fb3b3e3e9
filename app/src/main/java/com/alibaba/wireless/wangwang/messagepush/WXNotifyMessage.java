/*
 * Builds and posts system notifications for incoming one-to-one and group chat messages, push
 * system messages and forced logout, and cancels them. A lazily created singleton holds the
 * NotificationManager and an isNotify switch. The chat paths first require a main-account IM core
 * and respect the PC-online rule. They then resolve a display name, build the title and content
 * with the private helpers, choose a launch Intent and pass everything to NotificationFactory.
 * Chat notifications are posted under the hash of the conversation id, so a newer message replaces
 * its own conversation's earlier notification. Both push paths share one fixed id.
 */
package com.alibaba.wireless.wangwang.messagepush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import androidx.core.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.inject.WangWangService;
import com.alibaba.wireless.wangwang.model.TribeModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.service2.conversation.ConversationUtil;
import com.alibaba.wireless.wangwang.service2.helper.MessageCountHelper;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.ui2.talking.WWTalkingActivity;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.util.SmileyParser;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.facebook.common.util.HashCodeUtil;

public class WXNotifyMessage {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static WXNotifyMessage mNotifyMessage = null;

	/**
	 * Fixed notification ids. Posting again under the same id replaces the earlier notification.
	 * cancelP2PMessage cancels 110, both push paths post under 111, and forced logout posts under
	 * 112.
	 */
	private int notificationP2PMessageId = 110;
	private int notificationSystemMessageId = 111;
	private int notificationForceLogout = 112;
	/**
	 * Obtained from the application context when the singleton is constructed, and used by every
	 * chat and push post.
	 */
	private NotificationManager manager = (NotificationManager) 
			AppUtil.getApplication().getSystemService(Context.NOTIFICATION_SERVICE); 
	/**
	 * When false, both chat notify methods return early. The push and forced-logout paths do not
	 * read it.
	 */
	private boolean isNotify = true;

	public static WXNotifyMessage getInstance() {
		if (mNotifyMessage == null) {
			mNotifyMessage = new WXNotifyMessage();
		}
		return mNotifyMessage;
	}

	private WXNotifyMessage() {
	}

	/** The IM core of the signed-in main account; null while there is none. */
	private static YWIMCore getIMCore() {
		WWAccount account = MultiAccountServiceManager.getInstance().getMainAccount();
		return account == null ? null : account.getIMCore();
	}

	/**
	 * Posts or replaces the notification for one conversation, choosing its content and its tap
	 * target from that conversation's unread count.
	 */
	public void notifyWXMessage(Context context, Message message) {
		if (message == null 
				||getIMCore()==null) {
			return;
		}
		// A notification is skipped only when the core says not to notify while the PC client is
		// online and the PC client is in fact online.
		boolean isPCOnline = getIMCore().isNotifyMsgWhenPCWWOnline();// PC旺旺在线，是否需要发送通知
		if (!isPCOnline) {
			if (getIMCore().isPCWWOnline()) {
				return;
			}
		}
		if(!isNotify){
			return;
		}
		int conv = HashCodeUtil.hashCode(message.getConversationId());
		String tempName = "";
			// The contact nickname is preferred. An empty or missing nickname falls back to the
			// author name carried by the message.
			UserModel user = WWServiceManager.getContactService()
					.getUserByUserId(message.getAuthorId());
			if (user != null) {
				tempName = user.getNickName();
			}

			if (TextUtils.isEmpty(tempName)) {
				tempName = message.getAuthorName();
			}
		SpannableStringBuilder title = getP2PTitle(message, tempName);
		SpannableStringBuilder content = new SpannableStringBuilder();

		Intent intent;
		int msgCount = MessageCountHelper.getInstance()
				.getUnreadMsgCountByUserId(message.getConversationId());

		// With more than one unread message, a tap opens the home screen and the content carries a
		// count and sender prefix, for example 3 unread from Bob gives "[3条]Bob:hello". With one
		// or none, a tap opens that conversation's talking screen and the text has no sender
		// prefix.
		if (msgCount > 1) {
			intent = getWWHomeIntent(context);
			content = content.append("[").append(msgCount + "")
					.append("条]").append(getContent(message, tempName, true));
		} else {
			intent = getTalkingIntent(context, message, tempName);
			content = getContent(message, tempName, false);
		}

		Notification notification = NotificationFactory.createNotifaction(
				context, title, content, null, intent, 1);
		manager.notify(conv, notification);
	}

	/**
	 * The group variant always opens the talking screen and always prefixes the unread count and
	 * the sender, whatever the count is.
	 */
	public void notifyWXTribeMessage(Context context, Message message) {
		if (message == null 
				||getIMCore()==null) {
			return;
		}
		boolean isPCOnline = getIMCore().isNotifyMsgWhenPCWWOnline();// PC旺旺在线，是否需要发送通知
		if (!isPCOnline) {
			if (getIMCore().isPCWWOnline()) {
				return;
			}
		}
		if(!isNotify){
			return;
		}
		// The locally cached group name is used when it exists. Otherwise the raw conversation id
		// serves as the name.
		String tempName = "";
		TribeModel tribe = WWServiceManager.getTribeService().getTribeByIdFromeLocal(message.getConversationId());
		if (tribe != null) {
			tempName = tribe.getTribeName();
		}

		if (TextUtils.isEmpty(tempName)) {
			tempName = message.getConversationId();
		}
		int conv = HashCodeUtil.hashCode(message.getConversationId());
		SpannableStringBuilder title = getTribeTitle(message, tempName);
		int msgCount = MessageCountHelper.getInstance()
				.getUnreadMsgCountByUserId(message.getConversationId());
		SpannableStringBuilder content = new SpannableStringBuilder();
		Intent intent = getTalkingIntent(context, message, tempName);
		// Starts as the author id and is replaced by the contact nickname when the contact is
		// known, even if that nickname is empty.
		String sendName = message.getAuthorId();
		UserModel user = WWServiceManager.getContactService().getUserByUserId(message.getAuthorId());
		if (user != null) {
			sendName = user.getNickName();
		}
		content = content.append("[").append(msgCount + "").append("条]")
				.append(getContent(message, sendName, true));
		Notification notification = NotificationFactory.createNotifaction(
				context, title, content, null, intent, 1);
		manager.notify(conv, notification);
	}

	/**
	 * Shows an operations push. It falls back to a fixed title and to a total-unread message when
	 * the title or content is empty.
	 */
	public void notifyAgooMessageForOperation(Context context,
			SystemMessage agooMessage) {
		if (agooMessage == null) {
			return;
		}

		String title = "";
		if (!TextUtils.isEmpty(agooMessage.getTitle())) {
			title = agooMessage.getTitle();
		} else {
			title = "阿里巴巴";
		}

		String content = "";
		if (!TextUtils.isEmpty(agooMessage.getContent())) {
			content = agooMessage.getContent();
		} else {
			int msgCount = MessageCountHelper.getInstance()
					.getAllUnreadMsgCount();
			content = "您有" + msgCount + "条未读消息";
		}

		Intent intent = getWWHomeIntent(context);
		// An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. setFlags
		// replaces any flags the home intent already had.
		if (context instanceof Application) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// 判断下是否是阿里的推送
		intent.putExtra("isAgoo", true);
		if (!TextUtils.isEmpty(agooMessage.getDetailUrl())) {
			intent.putExtra("detailLink", agooMessage.getDetailUrl());
		}

		if (!TextUtils.isEmpty(agooMessage.getChannelId())) {
			intent.putExtra("channelId", agooMessage.getChannelId());
		}

		// getExtra must return a map, because it is dereferenced without a check. A missing
		// "notify_img" key yields a null large-icon URL.
		String largeIconUrl = agooMessage.getExtra().get("notify_img");

		Notification notification = NotificationFactory.createNotifaction(
				context, title, content, largeIconUrl, intent, 2);
		// Shares id 111 with notifyAgooMessageForYW, so either push replaces the other's
		// notification.
		manager.notify(notificationSystemMessageId, notification);

	}

	/**
	 * A null title becomes empty. The content shows the total unread count only when it is above
	 * one; otherwise the content is the same builder as the title.
	 */
	public void notifyAgooMessageForYW(Context context,
			SystemMessage agooMessage) {
		if (agooMessage == null) {
			return;
		}

		SpannableStringBuilder title = new SpannableStringBuilder(
				agooMessage.getTitle() == null ? "" : agooMessage.getTitle());

		Intent intent = getWWHomeIntent(context);
		
		if (context instanceof Application) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		// 判断下是否是阿里的推送
		intent.putExtra("isAgoo", true);
		if (!TextUtils.isEmpty(agooMessage.getDetailUrl())) {
			intent.putExtra("detailLink", agooMessage.getDetailUrl());
		}

		SpannableStringBuilder content = new SpannableStringBuilder();
		int msgCount = MessageCountHelper.getInstance().getAllUnreadMsgCount();
		if (msgCount > 1) {
			content = content.append("您有").append(msgCount + "")
					.append("条未读消息");
		} else {
			content = title;
		}

		Notification notification = NotificationFactory.createNotifaction(
				context, title, content, agooMessage.getNotifyIconUrl(), intent, 1);
		manager.notify(notificationSystemMessageId, notification);

	}

	/**
	 * Builds its notification directly instead of through NotificationFactory, then applies the
	 * user's sound and vibration settings before posting under the force-logout id.
	 */
	public void notifyForceLogout(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = getWWHomeIntent(context);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		Notification notification = new NotificationCompat.Builder(context)
				.setContentTitle(
						AppUtil.getApplication().getString(
								R.string.ForceDisconnectContent))
				.setContentText(
						AppUtil.getApplication().getString(
								R.string.ForceDisconnect))
				.setSmallIcon(NotifyUtils.getSmallNotificationIcon())
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								NotifyUtils.getLargeNotificationIcon()))
				.setColor(Color.parseColor("#FF7300"))
				.setContentIntent(contentIntent).setAutoCancel(true).build();
		NotifyUtils.updateMessageAlert(context, notification);
		notificationManager.notify(notificationForceLogout, notification);
	}

	/**
	 * Cancels only the fixed id 110. Per-conversation notifications posted under hashes are
	 * unaffected.
	 */
	public void cancelP2PMessage(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationP2PMessageId);
	}

	// 取消所有的通知
	public void cancelAllNotifyMessage(Context context) {
		// Any exception from the notification service is logged and swallowed, so callers never
		// see a failure.
		try {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		} catch (Exception e) {
			Log.e("talkbusinesswangwang", "cancel all notify exception");
		}
	}

	/**
	 * Builds the body text, optionally prefixed with "sender:". With a null name, the author id
	 * minus its first 8 characters is used, which throws if the id is shorter than 8 characters.
	 */
	private SpannableStringBuilder getContent(Message message, String name,
			boolean isShowSender) {
		String sender;

		if (name != null) {
			sender = name;
		} else {
			sender = message.getAuthorId().substring(8);
		}

		sender = WWAliUtil.getName(sender);

		SpannableStringBuilder tempString = null;
		tempString = new SpannableStringBuilder();
		if (isShowSender) {
			tempString.append(sender);
			tempString.append(":");
		}

		// Template messages must hold JSON with a header object. A missing header causes a
		// NullPointerException, and the summary string under that header is appended.
		if (MessageUtil.isTemplateMessageType(message.getSubType())) {
			String ct = message.getContent();
			JSONObject ctJson = (JSONObject) JSON.parse(ct);
			JSONObject header = (JSONObject) ctJson.get("header");
			String str = (String) header.get("summary");
			tempString.append(str);
		} else if (MessageUtil.isImageMessageType(message.getSubType())) {
			// Image, audio and location messages show a localized label instead of their payload.
			tempString.append("给").append(
					AppUtil.getApplication().getString(
							R.string.Recent_List_Message_Image));
		}else if(message.getSubType()==2){
			// audio message
			tempString.append("给").append(
					AppUtil.getApplication().getString(
							R.string.Recent_List_Message_AUDIO));
		}else if(message.getSubType()==8){
			// location message
			tempString.append("给").append(
					AppUtil.getApplication().getString(
							R.string.Recent_List_Message_GEO));
		} else {
			// Any other subtype is treated as text and gets smiley spans added.
			SpannableStringBuilder buf = new SpannableStringBuilder();
			SmileyParser smileyParser = SmileyParser.getInstance();
			String ct = message.getContent();
			buf.append(smileyParser.addSmileySpans(ct));
			tempString.append(buf);
		}
		return tempString;
	}

	/**
	 * Returns the name, or an empty builder when the name is null or empty.
	 */
	private SpannableStringBuilder getP2PTitle(Message message, String name) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		if (!TextUtils.isEmpty(name)) {
			sb = sb.append(name);
		}
		return sb;
	}

	/**
	 * Looks up the group again, ignoring the name argument. The result is the group name followed
	 * by a space, or a fixed group-message label when the group is not cached locally.
	 */
	private SpannableStringBuilder getTribeTitle(Message message, String name) {
		SpannableStringBuilder sb = null;
		TribeModel tribe = WWServiceManager.getTribeService().getTribeByIdFromeLocal(message.getConversationId());
		try {
			if (tribe != null) {
				sb = new SpannableStringBuilder(tribe.getTribeName() + " ");
			} else {
				sb = new SpannableStringBuilder("群消息");
			}
		} catch (NullPointerException e) { 
			Log.d("talkbusinesswangwang",
					"SpannableStringBuilder method length() NullPointerException");
		}

		return sb;
	}

	private Intent getWWHomeIntent(Context context) {
		WangWangService wangwangService = (WangWangService) ServiceManager
				.get(WangWangService.class);
		return wangwangService.getWangwangIntent();
	}

	/**
	 * Builds an explicit intent for the talking screen, marking whether the conversation is a
	 * group. It falls back to the conversation id minus its first 8 characters when the name is
	 * empty.
	 */
	private Intent getTalkingIntent(Context context, Message message, String name) {
		Intent intent = new Intent(context, WWTalkingActivity.class);
		intent.setPackage(AppUtil.getPackageName());
		intent.putExtra("conversationId", message.getConversationId());
		intent.putExtra("isGroupTalking", 
				ConversationUtil.isTribeConversation(message.getConversationId()));
		if (TextUtils.isEmpty(name)) {
			intent.putExtra("nickName", message.getConversationId().substring(8));
		} else {
			intent.putExtra("nickName", name);
		}
		return intent;
	}

	/**
	 * Exposes the switch read by the chat notify methods.
	 */
	public boolean isNotify() {
		return isNotify;
	}

	public void setIsNotify(boolean isNotify) {
		this.isNotify = isNotify;
	}

}
