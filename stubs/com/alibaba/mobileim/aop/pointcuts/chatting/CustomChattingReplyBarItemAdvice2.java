// Stand-in for the IM SDK interface CustomChattingReplyBarItemAdvice2 (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarItemAdvice2): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingReplyBarItemAdvice2 {
    default <T> T getFastReplyResId(Object p0) {
        return null;
    }

    default <T> T getRecordResId(Object p0) {
        return null;
    }
}
