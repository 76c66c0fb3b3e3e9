// Stand-in for the IM SDK interface OnEventAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.OnEventAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface OnEventAdvice {
}
