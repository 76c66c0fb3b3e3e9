/*
 * Handles the alarm broadcast that AlarmMessageManager schedules. It unpacks the SystemMessage
 * from the intent extra, deletes its stored alarm row and wraps it in a MessageContext. It then
 * sends the context through the push message dispatcher and notifies listeners only when dispatch
 * returns true.
 */
package com.alibaba.wireless.wangwang.sysmsg.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.wangwang.sysmsg.db.AlarmMessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.support.MessageDispatcher;

import java.io.Serializable;

/**
 * 定时消息的闹钟接受器
 */
public class AlarmMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_MESSAGE_ALARM = "com.alibaba.wireless.intent.action.ALARM_MESSAGE";
	public static final String KEY_MESSAGE_TO_ALARM = "key_message_to_alarm";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("AlarmMessageReceiver", "onReceive process-->" + Tools.currentProcessName(context));
		
		// Ignores null intents and any action other than ACTION_MESSAGE_ALARM.
		if(intent != null 
				&& !TextUtils.isEmpty(intent.getAction())
				&& intent.getAction().equals(ACTION_MESSAGE_ALARM)) {
			Serializable data = intent.getSerializableExtra(KEY_MESSAGE_TO_ALARM);
			// The extra must deserialize to a SystemMessage; any other type is dropped without
			// action.
			if(data != null && data instanceof SystemMessage) {
				SystemMessage msg = (SystemMessage)data;
				if(msg != null) {
					// The show time is cleared to 0 before dispatch, so downstream handlers
					// receive the message with no scheduled time.
					msg.setClientShowTime(0L);
					// 删除已经显示出来的定时消息
					AlarmMessageDAO.instance().deleteMessageById(msg.getMessageId());
					//分发该消息到各个业务频道
					MessageContext messageContext = new MessageContext(msg);
					// AlarmMessageReceiver负责定时消息的接受和提醒.因此在消息分发调度器进行分发处理.
					if(MessageDispatcher.pushMessageDispatchInstance().dispatch(messageContext)) {
						MessageDispatcher.pushMessageDispatchInstance().notifyMessageArrived(messageContext);
					}
				}
			}
		}
	}

}
