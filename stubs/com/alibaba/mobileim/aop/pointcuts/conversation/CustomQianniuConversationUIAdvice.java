// Stand-in for the IM SDK interface CustomQianniuConversationUIAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomQianniuConversationUIAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomQianniuConversationUIAdvice {
}
