// Stand-in for the IM SDK interface CustomMessageSendAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageSendAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomMessageSendAdvice {
    default <T> T sendMsgOnReturnKeyPressed() {
        return null;
    }
}
