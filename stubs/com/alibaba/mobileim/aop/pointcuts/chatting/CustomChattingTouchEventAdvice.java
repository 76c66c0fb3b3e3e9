// Stand-in for the IM SDK interface CustomChattingTouchEventAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTouchEventAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingTouchEventAdvice {
}
