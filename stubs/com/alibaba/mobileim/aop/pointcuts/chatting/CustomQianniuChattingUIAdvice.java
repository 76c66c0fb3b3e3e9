// Stand-in for the IM SDK interface CustomQianniuChattingUIAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomQianniuChattingUIAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomQianniuChattingUIAdvice {
}
