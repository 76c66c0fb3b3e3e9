package com.alibaba.wireless.wangwang.sysmsg.listener;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.service.msg.MessageCountService;
import com.alibaba.wireless.wangwang.sysmsg.IMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.util.WWBroadcasts;

public class SummaryPushMessageListener implements IMessageListener {

	@Override
	public void onMessageArrive(MessageContext messageContext) {
		SystemMessage message = messageContext.getMessage();
		String channelId = message.getChannelId();
		ChannelDefine channelDefine  = MessageCenterBO.instance().getChannelDefineById(channelId);
		if (channelDefine == null) {
			Log.e("SummaryPushMessageListener", "onMessageArrive channelDefine is null!");
			return;
		} else {
			// Any display mode other than "point", including a missing one that ChannelDefine
			// reports as "point", adds to the number count instead.
			if ("point".equals(channelDefine.getDisplayMode())) {
				MessageCountService.getInstance().addSysPushPointUnreadNum(1);
			} else {
				MessageCountService.getInstance().addSysPushNumberUnreadNum(1);
			}
			// 广播未读数变化
			WWBroadcasts.sendUnReadCountMsgBroadcast();
		}
	}
}
