// Stand-in for the IM SDK interface OnNumberClickAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.OnNumberClickAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface OnNumberClickAdvice {
}
