// Stand-in for the IM SDK interface CustomChattingTextColorAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTextColorAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingTextColorAdvice {
    default <T> T getCustomRightTextColorId() {
        return null;
    }

    default <T> T getCustomLeftTextColorId() {
        return null;
    }

    default <T> T getCustomRightLinkTextColorId() {
        return null;
    }

    default <T> T getCustomLeftLinkTextColorId() {
        return null;
    }

    default <T> T getCustomTextColor(Object p0, boolean p1, int p2) {
        return null;
    }
}
