// Stand-in for the IM SDK interface CustomConversationTitleBarAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomConversationTitleBarAdvice): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomConversationTitleBarAdvice {
}
