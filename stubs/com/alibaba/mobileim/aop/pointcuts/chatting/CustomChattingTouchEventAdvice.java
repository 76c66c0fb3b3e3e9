// Stand-in for the IM SDK interface CustomChattingTouchEventAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTouchEventAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingTouchEventAdvice {
    boolean onChattingTouchEvent(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation, android.view.MotionEvent event);
}
