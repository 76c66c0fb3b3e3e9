// Stand-in for the IM SDK interface CustomNotifyAdvice (com.alibaba.mobileim.aop.pointcuts.conversation.CustomNotifyAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.conversation;

public interface CustomNotifyAdvice {
    default <T> T getMsgNotifyAlertView(android.content.Context p0) {
        return null;
    }

    default <T> T getPCOnlineNotifyView(android.content.Context p0) {
        return null;
    }
}
