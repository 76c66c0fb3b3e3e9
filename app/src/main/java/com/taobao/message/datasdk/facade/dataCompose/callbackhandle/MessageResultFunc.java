/*
 * Unwraps a MessageResult into its message list, then rewraps a list into that same stored result;
 * reverseMap needs a prior non-null map call.
 */
package com.taobao.message.datasdk.facade.dataCompose.callbackhandle;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;

import java.util.List;

public class MessageResultFunc implements Func<MessageResult, List<Message>> {

    private MessageResult messageResult;

    @Override
    public List<Message> map(MessageResult data) {
        if (data == null) {
            return null;
        }
        // Kept for reverseMap, which mutates and returns this object.
        messageResult = data;
        return (List) data.getData();
    }

    @Override
    public MessageResult reverseMap(List<Message> messages) {
        // A null list, or no earlier map, gives null.
        if (messages != null && messageResult != null) {
            messageResult.setData(messages);
            return messageResult;
        }
        return null;
    }
}
