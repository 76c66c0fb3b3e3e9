// Stand-in for the IM SDK interface CustomChattingFragmentCommonAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingFragmentCommonAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingFragmentCommonAdvice {
}
