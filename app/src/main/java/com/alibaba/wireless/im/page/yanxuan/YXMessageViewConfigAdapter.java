/*
 * Turns the read-status display off for messages whose receiver's target id ChatAccountIdManager
 * reports as isBoutiqueUsers, and leaves it on for everyone else.
 */
package com.alibaba.wireless.im.page.yanxuan;

import com.alibaba.wireless.im.util.ChatAccountIdManager;
import com.taobao.message.chat.config.MessageViewConfigAdapter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class YXMessageViewConfigAdapter extends MessageViewConfigAdapter {

    private int  enableReadStatus = -1;

    public YXMessageViewConfigAdapter(String baseType, String channelType) {
        super(baseType, channelType);
    }
    @Override
    public boolean enableReadStatus(int selfStatus, Message message) {
        // A missing message or receiver falls back to showing read status; selfStatus is never
        // consulted.
        if (message == null) {
            return true;
        }
        if (message.getReceiver() == null) {
            return true;
        }
        boolean isBoutique = ChatAccountIdManager.getInstance().isBoutiqueUsers(message.getReceiver().getTargetId());
        return !isBoutique;
    }
}
