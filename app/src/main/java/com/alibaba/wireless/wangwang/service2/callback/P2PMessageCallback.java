/*
 * Receives one-to-one chat messages pushed by the SDK. Each accepted message is handed to
 * MessageService with type 1 so the screens can refresh. A system notification is then posted,
 * unless the current user wrote the message or notifications are switched off.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.messagepush.WXNotifyMessage;
import com.alibaba.wireless.wangwang.service2.message.MessageService;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

/**
 * 监听P2P消息
 *
 */
public class P2PMessageCallback implements IYWP2PPushListener {

    @Override
    public void onPushMessage(IYWContact contact, YWMessage ywMessage) {
        // Null messages and messages that are not Message instances are ignored. Messages whose
        // author id starts with "cnanony" are dropped unless receiving anonymous messages is
        // enabled.
        if (ywMessage != null
                && (!ywMessage.getAuthorId().startsWith("cnanony")
                || WXAliContext.getInstance().isReceiveAnonym()) && ywMessage instanceof Message) {
            Message message = (Message) ywMessage;
            // 更新界面
            MessageService.getInstance().notifyMessageReceived(message, 1);
            // Messages written by the current user still update the screens but never raise a
            // notification.
            if (!WXAliContext.isCurrentUserId(message.getAuthorId())
                    && !WWAliUtil.getHasOff(AppUtil.getApplication())) {
                // 设定提醒消息
                WXNotifyMessage.getInstance().notifyWXMessage(AppUtil.getApplication(), message);
            }

        }
    }

}
