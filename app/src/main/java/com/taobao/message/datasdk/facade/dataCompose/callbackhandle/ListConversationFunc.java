/*
 * Pass-through mapping for conversation lists: both directions hand back the same list reference
 * unchanged.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;

public class ListConversationFunc implements Func<List<Conversation>, List<Conversation>> {

    @Override
    public List<Conversation> map(List<Conversation> data) {
        return data;
    }

    @Override
    public List<Conversation> reverseMap(List<Conversation> conversations) {
        return conversations;
    }
}
