// Stand-in for the IM SDK interface CustomMessageViewWithoutHeadAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageViewWithoutHeadAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomMessageViewWithoutHeadAdvice {
}
