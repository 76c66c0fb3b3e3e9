// Stand-in for the IM SDK interface CustomGoodsFocusAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomGoodsFocusAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomGoodsFocusAdvice {
}
