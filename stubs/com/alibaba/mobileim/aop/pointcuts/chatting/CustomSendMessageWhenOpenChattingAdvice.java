// Stand-in for the IM SDK interface CustomSendMessageWhenOpenChattingAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomSendMessageWhenOpenChattingAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomSendMessageWhenOpenChattingAdvice {
}
