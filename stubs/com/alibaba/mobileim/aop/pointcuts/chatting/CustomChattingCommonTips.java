// Stand-in for the IM SDK interface CustomChattingCommonTips (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingCommonTips): the view the app's code has of an IM SDK part; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingCommonTips {
    String getSystemMessageContent(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation, String content);

    String getTipsForSendingMsgToBlackContact(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation);

    String getCustomTimeString(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation, long messageTime, String timeStampString);

    boolean onSendMessageOffline(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation, com.alibaba.mobileim.conversation.YWMessage message);
}
