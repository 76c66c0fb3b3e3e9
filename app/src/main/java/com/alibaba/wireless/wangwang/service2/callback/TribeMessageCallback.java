/*
 * Receives group (tribe) messages pushed by the SDK and follows the same path as one-to-one
 * messages: notify MessageService with type 1, then post a tribe notification.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

/**
 * 监听群消息
 */
public class TribeMessageCallback implements IYWTribePushListener {

    @Override
    public void onPushMessage(YWTribe tribe, YWMessage ywMessage) {
        // The instanceof check also filters out null. Unlike the one-to-one callback, there is no
        // anonymous-author filter here.
        if (ywMessage instanceof Message) {
            Message message = (Message) ywMessage;
            // 更新界面
            MessageService.getInstance().notifyMessageReceived(message, 1);
            // No notification is posted for the user's own messages or when notifications are
            // switched off.
            if (!WXAliContext.isCurrentUserId(message.getAuthorId())
                    && !WWAliUtil.getHasOff(AppUtil.getApplication())) {
                // 设定提醒消息
                WXNotifyMessage.getInstance().notifyWXTribeMessage(AppUtil.getApplication(), message);
            }
        }
    }

}
