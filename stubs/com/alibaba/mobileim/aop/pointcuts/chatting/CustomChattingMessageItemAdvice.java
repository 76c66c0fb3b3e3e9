// Stand-in for the IM SDK interface CustomChattingMessageItemAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingMessageItemAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingMessageItemAdvice {
    default <T> T needShowName(Object p0, boolean p1) {
        return null;
    }
}
