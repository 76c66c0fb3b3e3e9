// Stand-in for the message SDK interface com.taobao.message.chat.component.messageflow.dp.IMessageDpProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

public interface IMessageDpProvider {
    void clearAllDp();
    void countDpRate(Conversation p0, String p1);
    MessageDataProvider getMessageDataProvider(Conversation p0);
    void init();
    boolean isDowngrade();
    void preloadMessage(String p0, String p1, MessageDataProvider p2);
    void recycleMessageDataProvider(MessageDataProvider p0);
}
