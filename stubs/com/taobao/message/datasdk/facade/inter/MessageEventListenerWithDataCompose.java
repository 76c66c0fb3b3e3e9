// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import java.util.List;

public interface MessageEventListenerWithDataCompose {
    void onMessageArrive(Object p0);
    void onMessageArrive(List p0);
    void onMessageDelete(Object p0);
    void onMessageDelete(List p0);
    void onMessageDeleteByConversation(Object p0);
    void onMessageDeleteByTag(Object p0);
    void onMessageDeleteByTag(List p0);
    void onMessageReadStatus(Object p0);
    void onMessageReadStatus(List p0);
    void onMessageRevoke(Object p0);
    void onMessageRevoke(List p0);
    void onMessageSend(Object p0);
    void onMessageUpdate(Object p0);
    void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> p0);
    void onMessageSend(List<SendMessageProgress> p0);
    void onMessageUpdate(List<NtfMessageUpdate> p0);
}
