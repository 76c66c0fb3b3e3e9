// Stand-in for the IM SDK interface CustomMessageSendAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageSendAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomMessageSendAdvice {
    default <T> T sendMsgOnReturnKeyPressed() {
        return null;
    }
}
