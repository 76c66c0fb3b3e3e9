// Stand-in for the IM SDK interface CustomChattingBackgroundAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBackgroundAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingBackgroundAdvice {
    int getChattingBackgroundResId();

    int getChattingBackgroundColorId();
}
