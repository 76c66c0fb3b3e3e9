// Stand-in for the IM SDK interface CustomChattingSystemTipsLayoutAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingSystemTipsLayoutAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingSystemTipsLayoutAdvice {
}
