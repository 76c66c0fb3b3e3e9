// Stand-in for the IM SDK interface OnEventAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.OnEventAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface OnEventAdvice {
    void onAudioStartPlay(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage message);
}
