/*
 * Narrows the CC profile open point to entity type "U" only, so group "G" conversations are
 * excluded. It is built through the two-argument constructor, which registers no relation
 * listener.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class DTalkMessageViewMap extends CCMessageProfileOpenPoint {
    public DTalkMessageViewMap(String identifier, String type) {
        super(identifier, type);
    }



    @Override
    public boolean isMessageFilter(Message message, ConversationIdentifier conversationIdentifier) {
        return TextUtils.equals("U", conversationIdentifier.getEntityType());
    }
}
