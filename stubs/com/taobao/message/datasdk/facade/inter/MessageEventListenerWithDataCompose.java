// Stand-in for the message SDK interface com.taobao.message.datasdk.facade.inter.MessageEventListenerWithDataCompose (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.inter;

public interface MessageEventListenerWithDataCompose {
    void onMessageArrive(Object p0);
    void onMessageDelete(Object p0);
    void onMessageDeleteByConversation(Object p0);
    void onMessageDeleteByTag(Object p0);
    void onMessageReadStatus(Object p0);
    void onMessageRevoke(Object p0);
    void onMessageSend(Object p0);
    void onMessageUpdate(Object p0);
}
