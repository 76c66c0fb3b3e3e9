// Stand-in for the IM SDK interface OnUrlClickChattingAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.OnUrlClickChattingAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface OnUrlClickChattingAdvice {
}
