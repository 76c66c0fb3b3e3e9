// Stand-in for the IM SDK interface CustomerReplyBarSenderMessageAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomerReplyBarSenderMessageAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomerReplyBarSenderMessageAdvice {
}
