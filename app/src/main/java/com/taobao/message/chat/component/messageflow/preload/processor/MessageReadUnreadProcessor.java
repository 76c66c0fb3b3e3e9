// Stand-in for the message SDK class com.taobao.message.chat.component.messageflow.preload.processor.MessageReadUnreadProcessor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them. It sits here, beside the tree's classes it
// names (Message, through kit.preload.IMessageResProcessor), because stubs/ cannot compile them alone.
// The processor that would fetch, for the account's messages, who has read them: that comes from the message server,
// which is not here ("no connection"), so the messages are handed on as they are.
package com.taobao.message.chat.component.messageflow.preload.processor;

import android.util.Log;

import com.taobao.message.kit.preload.IMessageResCallBack;
import com.taobao.message.kit.preload.IMessageResProcessor;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import java.util.List;
import java.util.Map;

public class MessageReadUnreadProcessor implements IMessageResProcessor {
    private static final String TAG = "MessageReadUnreadProcessor";
    private final String mIdentifier;

    public MessageReadUnreadProcessor() {
        this(null);
    }

    public MessageReadUnreadProcessor(String identifier) {
        this.mIdentifier = identifier;
    }

    @Override
    public void dealMessageRes(Map<String, Object> contextMap, Conversation conversation, List<Message> messageList, IMessageResCallBack callBack) {
        Log.i(TAG, "read states of " + (messageList == null ? 0 : messageList.size()) + " messages of " + mIdentifier + ": no connection");
        if (callBack != null) {
            callBack.onMessageResResult(contextMap, conversation, messageList);
        }
    }
}
