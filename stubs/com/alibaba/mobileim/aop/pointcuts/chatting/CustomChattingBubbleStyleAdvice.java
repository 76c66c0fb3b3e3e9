// Stand-in for the IM SDK interface CustomChattingBubbleStyleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBubbleStyleAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingBubbleStyleAdvice {
}
