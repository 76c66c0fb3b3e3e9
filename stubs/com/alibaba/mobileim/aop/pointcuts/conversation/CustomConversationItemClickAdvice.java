// Stand-in for the IM SDK interface CustomConversationItemClickAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationItemClickAdvice): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomConversationItemClickAdvice {
}
