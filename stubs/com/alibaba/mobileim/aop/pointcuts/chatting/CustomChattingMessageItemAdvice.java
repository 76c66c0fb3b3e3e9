// Stand-in for the IM SDK interface CustomChattingMessageItemAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingMessageItemAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingMessageItemAdvice {
    boolean needShowName(com.alibaba.mobileim.conversation.YWConversation conversation,boolean isLeftMessage);
}
