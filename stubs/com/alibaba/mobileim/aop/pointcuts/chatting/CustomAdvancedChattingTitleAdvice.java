// Stand-in for the IM SDK interface CustomAdvancedChattingTitleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomAdvancedChattingTitleAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomAdvancedChattingTitleAdvice {
}
