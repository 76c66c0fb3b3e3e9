package com.alibaba.wireless.wangwang.sysmsg.listener;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.wangwang.sysmsg.IMessageListener;
import com.alibaba.wireless.wangwang.sysmsg.db.ChannelMessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.db.MessageDAO;
import com.alibaba.wireless.wangwang.sysmsg.enums.ChannelStoreTypeEnum;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelDefine;
import com.alibaba.wireless.wangwang.sysmsg.model.ChannelMessage;
import com.alibaba.wireless.wangwang.sysmsg.model.MessageContext;
import com.alibaba.wireless.wangwang.sysmsg.model.SystemMessage;
import com.alibaba.wireless.wangwang.sysmsg.pull.MessageCenterBO;
import com.alibaba.wireless.wangwang.sysmsg.util.TypeUtil;

public class StorePushMessageListener implements IMessageListener {

	@Override
	public void onMessageArrive(MessageContext messageContext) {
		SystemMessage message = messageContext.getMessage();
		String channelId = message.getChannelId();
		ChannelDefine channelDefine = MessageCenterBO.instance().getChannelDefineById(channelId);
		// Without a channel definition the store type is unknown, so the message is logged and
		// dropped and nothing is saved.
		if (channelDefine == null) {
			Log.e("SotreMessageListener", "onMessageArrive channelDefine is null!");
			return;
		} else {
			String storeType = channelDefine.getStoreType();
			// Only channels whose store type contains "PERSIST" are written; CACHE and NONE
			// channels store nothing here.
			if (TypeUtil.isContainType(ChannelStoreTypeEnum.PERSIST.toString(), storeType)) {
				MessageDAO.instance().save(message);
				// The channel row starts with an unread count of 1 for this message, and its
				// display mode comes from the channel definition.
				ChannelMessageDAO.instance().save(new ChannelMessage(message, channelDefine.getDisplayMode(), 1));
			}
		}
	}
}
