// Stand-in for the IM SDK interface CustomChattingDefaultHeadAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingDefaultHeadAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingDefaultHeadAdvice {
    int getDefaultHeadImageResId();

    int getDefaultTribeHeadImageResId();

    int getDefaultRoomHeadImageResId();

    boolean isNeedRoundRectHead();

    int getRoundRectRadius();
}
