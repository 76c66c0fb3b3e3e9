// Stand-in for the IM SDK interface CustomUrlViewAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomUrlViewAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomUrlViewAdvice {
}
