/*
 * Receives push broadcasts and keeps only those whose "command" extra is "onMessage". It parses
 * the "message" extra as JSON into a map and hands that map to a thread-pool task. On that task,
 * the pushed channel name and icon first refresh the matching local channel definition. Next, the
 * nested "channelMsg" becomes a SystemMessage stamped with the push's channel id, name and icon,
 * and goes to the push dispatcher's pipeline. Only when the pipeline accepts it are the
 * conversation entry and the dispatcher's listeners notified, from a task posted to Handler_.
 */
package com.alibaba.wireless.wangwang.sysmsg.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.service2.WWServiceManager;
import com.alibaba.wireless.wangwang.sysmsg.enums.ChannelStoreTypeEnum;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.sysmsg.support.MessageDispatcher;
import com.alibaba.wireless.wangwang.sysmsg.util.TraceUtil;
import com.alibaba.wireless.wangwang.sysmsg.util.TypeUtil;

import java.util.Map;

public class AgooPushMessageReciever extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		try {
			// Other commands are ignored; TextUtils.equals is null-safe, so an intent without the
			// extra is simply skipped.
			boolean isReceived = TextUtils.equals(intent.getStringExtra("command"), "onMessage");
			if (isReceived) {
				String msg = intent.getStringExtra("message");
				Map<String, Object> message = null;
				try {
					// 解析传递过来的message，反序列化Map
					message = JSON.parseObject(msg, Map.class);
				} catch (Exception e) {
					// A parse failure leaves message null, which processMessage later treats as
					// nothing to do.
					Log.e("AgooPushMessageReciever.onReceive", "parse AgooMobileMessage error", e);
				}
				// Copied into a final local so the anonymous Runnable can capture it; JSON parsing
				// stays on the receiver thread while channel updates and dispatch run on the pool.
				final Map<String, Object> finalAgooMobileMessage = message;
				AliThreadPool.runNow(new Runnable() {
					@Override
					public void run() {
						processMessage(context, finalAgooMobileMessage);
					}
				});

			}
		} catch (Exception e) {
			// Catches anything thrown while reading or parsing the intent so onReceive itself does
			// not throw; exceptions inside the pooled task are not covered by this catch.
			e.printStackTrace();
		}
	}

	private void traceMessageArrive(Map<String, Object> agooMessage) {
		if (agooMessage != null) {
			Object messageObj = agooMessage.get("channelMsg");
			if (messageObj != null) {
				try {
					SystemMessage message = JSON.parseObject(messageObj.toString(), SystemMessage.class);
					TraceUtil.instance().traceMessageArrive(message);
				} catch (Exception e) {
				}
			}
		}
	}

	private void processMessage(Context context, Map<String, Object> agooMessage) {
		// 消息解析失败时不做处理
		if (agooMessage == null) {
			return;
		}
		// Runs before dispatch so the stored definition already carries the pushed name and icon
		// when the pipeline and listeners handle the message.
		updateChannel(agooMessage);
		dispatchMessage(agooMessage);
	}

	/**
	 * 尝试根据传递过来的频道如频道的名字和图标更新本地频道定义
	 * @param agooMessage
     */
	private void updateChannel(Map<String, Object> agooMessage) {
		String channelId = (String) agooMessage.get("channelDefineId");
		String channelName = (String) agooMessage.get("channelName");
		String channelIconUrl = (String) agooMessage.get("channelIconUrl");

		ChannelDefine channelDefine = MessageCenterBO.instance().getChannelDefineById(channelId);

		// Writes only when a definition for the id exists and either the name or the icon differs;
		// TextUtils.equals counts two nulls as equal, so a stored null name with a pushed null
		// name and the same icon causes no update.
		if (channelDefine != null
				&&
				(
				!TextUtils.equals(channelName, channelDefine.getChannelDefineName())
				||
				!TextUtils.equals(channelIconUrl, channelDefine.getChannelIconUrl())
						)
				) {
			channelDefine.setChannelDefineName(channelName);
			channelDefine.setChannelIconUrl(channelIconUrl);
			MessageCenterBO.instance().updateChannelDefine(channelDefine);
		}
	}

	private void dispatchMessage(Map<String, Object> agooMessage) {
		String channelDefineId = (String) agooMessage.get("channelDefineId");
		String channelIconUrl = (String) agooMessage.get("channelIconUrl");
		String channelName = (String) agooMessage.get("channelName");
		Object messageObj = agooMessage.get("channelMsg");
		if (messageObj != null) {
			SystemMessage message = null;
			try {
				// channelMsg is turned back into text with toString and parsed again; the
				// push-level channel id, icon and name then override whatever the nested message
				// held.
				message = JSON.parseObject(messageObj.toString(), SystemMessage.class);
				message.setChannelId(channelDefineId);
				message.setNotifyIconUrl(channelIconUrl);
				message.setChannelName(channelName);
				ChannelDefine channelDefine = MessageCenterBO.instance().getChannelDefineById(message.getChannelId());
				// Messages of channels whose store type contains PERSIST get timeModified set to
				// the receipt time in milliseconds.
				if (channelDefine != null && TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), channelDefine.getStoreType())) {
					message.setTimeModified(System.currentTimeMillis());
				}
			} catch (Exception e) {
				// If parsing itself fails, message stays null and nothing is dispatched.
				Log.e("AgooPushMessageReciever", "dispatchMessage message parse error! message content=" + messageObj.toString(), e);
			}
			if (message != null) {
				final SystemMessage finalMessage = message;
				final MessageContext messageContext = new MessageContext(message);
				boolean isDispatched = MessageDispatcher.pushMessageDispatchInstance().dispatch(messageContext);
				// A false result from the pipeline drops the message without a conversation entry
				// or any listener call.
				if (isDispatched) {
					//如果分发器分发了，那么意味着消息应该被通知监听器进行通知感知
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							WWServiceManager.getConversationService().addAgooConversation(finalMessage);
							MessageDispatcher.pushMessageDispatchInstance().notifyMessageArrived(messageContext);
						}
					});

				}
			}
		}
	}

}
