// Stand-in for the IM SDK interface CustomConversationAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice), with the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomConversationAdvice {
}
