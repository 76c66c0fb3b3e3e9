package com.alibaba.wireless.wangwang.sysmsg.listener;

import com.alibaba.wireless.notify.NotifyPositionManager;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.wangwang.mesagapush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.sysmsg.IMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.sysmsg.util.TraceUtil;
import com.alibaba.wireless.wangwang.sysmsg.util.TypeUtil;

public class NotifyPushMessageListener implements IMessageListener {

	@Override
	public void onMessageArrive(MessageContext messageContext) {
		SystemMessage message = messageContext.getMessage();
		StringBuilder sb = new StringBuilder();
		
        // Only "yunying" channel traces carry the device id. getChannelId() must not be null,
        // since equals is called on it directly.
        if (message.getChannelId().equals("yunying")) {
        	sb.append("deviceId="+DeviceIDManager.getInstance().getLocalDeviceID(AppUtil.getApplication())+", ");
        }
        sb.append("channel_id="+message.getChannelId()+", ");
        sb.append("message_id="+message.getMessageId()+", ");
        sb.append("timeModified="+message.getTimeModified()+", ");
        
        // The trace is written before the channel lookup, so every arriving message is logged even
        // when its channel is unknown or never notifies.
        TraceUtil.instance().traceMessageNotify(message, sb.toString());
        
		// 查询频道配置，需要通知时在通知栏显示
		String channelId = message.getChannelId();
		// A channel with no definition, or with a null notify type, gets no notification bar entry
		// and no error log.
		ChannelDefine channelDefine  = MessageCenterBO.instance().getChannelDefineById(channelId);
		if (channelDefine != null) {
			// The null check comes first because TypeUtil.isContainType receives the notify type
			// directly.
			if (channelDefine.getNotifyType() != null && 
					TypeUtil.isContainType(NotifyPositionManager.NotifyType.NOTIFY.toString(), channelDefine.getNotifyType())) {
				WXNotifyMessage.getInstance().notifyAgooMessage(AppUtil.getApplication(), MessageModel.transMessageModel(message), message.getChannelName(), message.getDetailUrl());
			}	
		}
	}
}
