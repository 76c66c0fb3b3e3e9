// Stand-in for the IM SDK interface CustomBindChattingUIAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomBindChattingUIAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomBindChattingUIAdvice<T> {
    void setIMChattingUI(com.alibaba.mobileim.aop.BaseAdvice p0);
}
