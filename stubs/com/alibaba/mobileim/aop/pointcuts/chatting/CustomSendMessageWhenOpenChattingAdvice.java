// Stand-in for the IM SDK interface CustomSendMessageWhenOpenChattingAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomSendMessageWhenOpenChattingAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the app calls no member of it (a type it names).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomSendMessageWhenOpenChattingAdvice {
}
