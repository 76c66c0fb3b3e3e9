// Stand-in for the IM SDK interface CustomSendMessageWhenOpenChattingAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomSendMessageWhenOpenChattingAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomSendMessageWhenOpenChattingAdvice {
    String messageToSendWhenOpenChatting(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation);

    java.util.List<com.alibaba.mobileim.conversation.YWMessage> messageToSendWhenOpenChatting(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation, boolean isIncludingHistoryMsg, long startTimeMillis);

    com.alibaba.mobileim.conversation.YWMessage ywMessageToSendWhenOpenChatting(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation);

    com.alibaba.mobileim.conversation.YWMessage ywMessageToSendWhenOpenChatting(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation, boolean isIncludingHistoryMsg);
}
