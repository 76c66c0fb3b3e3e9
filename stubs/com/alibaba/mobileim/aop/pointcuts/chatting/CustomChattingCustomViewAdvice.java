// Stand-in for the IM SDK interface CustomChattingCustomViewAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingCustomViewAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingCustomViewAdvice {
}
