// Stand-in for the IM SDK interface CustomQianniuChattingUIAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomQianniuChattingUIAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomQianniuChattingUIAdvice {
    default <T> T uploadAndSendDeviceImageMessage(String p0, String p1, int p2, int p3, int p4, String p5, Object p6) {
        return null;
    }
}
