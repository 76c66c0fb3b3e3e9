// Stand-in for the IM SDK interface CustomConversationTitleBarAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice), with the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomConversationTitleBarAdvice {
}
