// Stand-in for the IM SDK interface CustomChattingReplyBarAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingReplyBarAdvice {
}
