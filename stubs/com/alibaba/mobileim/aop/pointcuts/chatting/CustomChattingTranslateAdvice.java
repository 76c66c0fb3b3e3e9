// Stand-in for the IM SDK interface CustomChattingTranslateAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTranslateAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingTranslateAdvice {
    boolean syncDoTranslate(org.json.JSONArray p0, String p1, com.alibaba.wxlib.util.IWxCallback p2);

    boolean enableSingleMsgTranslate();
}
