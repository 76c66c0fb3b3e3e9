// Stand-in for the IM SDK interface CustomChattingTranslateAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTranslateAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingTranslateAdvice {
}
