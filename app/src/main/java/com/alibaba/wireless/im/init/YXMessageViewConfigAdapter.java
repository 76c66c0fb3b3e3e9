/*
 * Hides read status when the receiver's target id belongs to a boutique user according to
 * ChatAccountIdManager, and shows it otherwise, including when the message or its receiver is
 * null.
 */
package com.alibaba.wireless.im.init;

import com.alibaba.wireless.im.util.ChatAccountIdManager;
import com.taobao.message.chat.config.MessageViewConfigAdapter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class YXMessageViewConfigAdapter extends MessageViewConfigAdapter {

    private int enableReadStatus = -1;
    public YXMessageViewConfigAdapter(String identifier, String identifierType){
        super(identifier,identifierType);
    }

    @Override
    public boolean enableReadStatus(int msgType, Message message) {
        if(message == null|| message.getReceiver() == null){
            return true;
        }
        if(ChatAccountIdManager.getInstance().isBoutiqueUsers(message.getReceiver().getTargetId())){
            return false;
        }
        return true;
    }
}
