// Stand-in for the IM SDK interface CustomMessageClickAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageClickAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomMessageClickAdvice {
}
