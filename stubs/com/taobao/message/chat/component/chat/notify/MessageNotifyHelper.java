// Stand-in for the message SDK class com.taobao.message.chat.component.chat.notify.MessageNotifyHelper (outside code, not in the tree):
// the new-message and unread tips of a chat. It shows no tips; scrollToBottom scrolls the chat's message flow.
package com.taobao.message.chat.component.chat.notify;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

public class MessageNotifyHelper {
    private final ChatContract.IChat mChat;

    public MessageNotifyHelper(ChatContract.IChat chat, Conversation conversation, String identity, String dataSource, boolean haveSpecialCase) {
        mChat = chat;
    }

    public void checkAndHideUnReadNewMsgTips() { }
    public void showNewComingMsgTips() { }
    public void hideScrollToBottomTips() { }
    public void scrollToTargetMsg(MsgCode msgCode) { }

    public void scrollToBottom() {
        if (mChat != null && mChat.getMessageFlowInterface() != null) {
            mChat.getMessageFlowInterface().scrollToBottom();
        }
    }

    public void startMonitor() { }
    public void stopMonitor() { }
}
