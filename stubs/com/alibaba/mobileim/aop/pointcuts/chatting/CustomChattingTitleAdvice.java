// Stand-in for the IM SDK interface CustomChattingTitleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingTitleAdvice {
}
