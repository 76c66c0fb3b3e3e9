/*
 * Fixed notification settings for the chat module: in-app customer notifications switched on, no
 * message ever kept from popping, icons taken from NotifyUtils, and a constant chat-layer
 * navigation URL.
 */
package com.alibaba.wireless.im.init.provider;

import com.alibaba.wireless.im.util.NotifyUtils;
import com.taobao.message.chat.notification.INotificationConfigProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class NotificationConfigProviderImpl implements INotificationConfigProvider {

    /**
     * Navigation target that customNavUrl hands back for every notification.
     */
    public static final String NAV_URL_AMP_LAYER_CHAT_ACTIVITY = "http://tb.cn/n/im/chatlayer";

    @Override
    public boolean isOpenInnerCustomerNotify() {
        return true;
    }

    @Override
    public boolean unNeedPop(Conversation conversation, Message message) {


        return false;
    }

    @Override
    public int getSmallIconRes() {
        return NotifyUtils.getSmallNotificationIcon();
    }

    @Override
    public int getLargeIconRes() {
        return NotifyUtils.getLargeNotificationIcon();
    }

    @Override
    public String customNavUrl() {
        return NAV_URL_AMP_LAYER_CHAT_ACTIVITY;
    }
}
