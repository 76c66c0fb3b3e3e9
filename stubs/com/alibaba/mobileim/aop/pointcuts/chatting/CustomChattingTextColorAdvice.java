// Stand-in for the IM SDK interface CustomChattingTextColorAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTextColorAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingTextColorAdvice {
}
