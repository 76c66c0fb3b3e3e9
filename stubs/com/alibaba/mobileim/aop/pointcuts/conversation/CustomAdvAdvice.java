// Stand-in for the IM SDK interface CustomAdvAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomAdvAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomAdvAdvice {
    default <T> T advInit(android.app.Activity p0, android.widget.ListView p1) {
        return null;
    }

    default <T> T showAdv() {
        return null;
    }

    default <T> T hiddenAdv() {
        return null;
    }

    default <T> T advPlay() {
        return null;
    }

    default <T> T destoryAdv() {
        return null;
    }
}
