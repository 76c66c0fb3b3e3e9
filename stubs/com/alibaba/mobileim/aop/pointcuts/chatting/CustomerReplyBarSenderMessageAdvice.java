// Stand-in for the IM SDK interface CustomerReplyBarSenderMessageAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomerReplyBarSenderMessageAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomerReplyBarSenderMessageAdvice {
    default void beforeSendMessage(Object p0, com.alibaba.mobileim.conversation.YWMessage p1) {
    }

    default void afterSendMessage(Object p0, com.alibaba.mobileim.conversation.YWMessage p1) {
    }
}
