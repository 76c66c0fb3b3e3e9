// Stand-in for the IM SDK interface CustomChatSelfHelpMenuAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChatSelfHelpMenuAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChatSelfHelpMenuAdvice {
}
