/*
 * Identity mapping for message lists; map and reverseMap each return their argument as is.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class ListMessageFunc implements Func<List<Message>, List<Message>> {
    @Override
    public List<Message> map(List<Message> data) {
        return data;
    }

    /**
     * No copy is made, so callers share the list.
     */
    @Override
    public List<Message> reverseMap(List<Message> messages) {
        return messages;
    }
}
