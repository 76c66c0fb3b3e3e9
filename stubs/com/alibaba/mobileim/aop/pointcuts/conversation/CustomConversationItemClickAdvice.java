// Stand-in for the IM SDK interface CustomConversationItemClickAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemClickAdvice), with the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomConversationItemClickAdvice {
}
