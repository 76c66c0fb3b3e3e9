// Stand-in for the IM SDK interface CustomTribeAtOperAdvice (com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat.CustomTribeAtOperAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileimexternal.ui.aop.pointcuts.tribeat;

public interface CustomTribeAtOperAdvice {
    default <T> T getChattingActivityClass() {
        return null;
    }

    default <T> T getStartChatActivityIntent(android.content.Context p0, String p1, String p2, com.alibaba.mobileim.conversation.YWMessage p3) {
        return null;
    }
}
