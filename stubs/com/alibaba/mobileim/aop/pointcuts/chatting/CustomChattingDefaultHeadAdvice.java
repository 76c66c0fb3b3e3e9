// Stand-in for the IM SDK interface CustomChattingDefaultHeadAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingDefaultHeadAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingDefaultHeadAdvice {
    default <T> T getDefaultHeadImageResId() {
        return null;
    }

    default <T> T getDefaultTribeHeadImageResId() {
        return null;
    }

    default <T> T getDefaultRoomHeadImageResId() {
        return null;
    }

    default <T> T isNeedRoundRectHead() {
        return null;
    }

    default <T> T getRoundRectRadius() {
        return null;
    }
}
