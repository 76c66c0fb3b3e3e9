// Stand-in for the IM SDK interface CustomConversationAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationAdvice): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomConversationAdvice {
}
