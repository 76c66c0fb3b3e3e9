// Stand-in for the IM SDK interface CustomChattingTitleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the app calls no member of it (a type it names).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingTitleAdvice {
}
