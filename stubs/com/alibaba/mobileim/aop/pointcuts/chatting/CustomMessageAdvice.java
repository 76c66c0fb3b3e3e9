// Stand-in for the IM SDK interface CustomMessageAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomMessageAdvice {
    default <T> T getCustomViewTypeCount() {
        return null;
    }

    default <T> T getCustomViewType(com.alibaba.mobileim.conversation.YWMessage p0) {
        return null;
    }

    default <T> T needHideHead(int p0) {
        return null;
    }

    default <T> T needHideName(int p0) {
        return null;
    }
}
