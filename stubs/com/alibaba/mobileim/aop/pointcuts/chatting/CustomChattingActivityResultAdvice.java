// Stand-in for the IM SDK interface CustomChattingActivityResultAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingActivityResultAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingActivityResultAdvice {
}
