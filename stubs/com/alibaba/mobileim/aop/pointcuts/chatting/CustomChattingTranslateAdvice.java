// Stand-in for the IM SDK interface CustomChattingTranslateAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTranslateAdvice): only the members that the app calls.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingTranslateAdvice {
    default <T> T syncDoTranslate(org.json.JSONArray p0, String p1, com.alibaba.mobileim.channel.event.IWxCallback p2) {
        if (p2 != null) {
            p2.onError(258, "not connected"); // no IM server here
        }
        return null;
    }

    default <T> T enableSingleMsgTranslate() {
        return null;
    }
}
