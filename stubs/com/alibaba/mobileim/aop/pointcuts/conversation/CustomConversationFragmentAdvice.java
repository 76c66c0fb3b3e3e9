// Stand-in for the IM SDK interface CustomConversationFragmentAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationFragmentAdvice), with the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomConversationFragmentAdvice {
}
