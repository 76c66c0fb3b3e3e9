// Stand-in for the IM SDK interface CustomChattingTextColorAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTextColorAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingTextColorAdvice {
    int getCustomRightTextColorId();

    int getCustomLeftTextColorId();

    int getCustomRightLinkTextColorId();

    int getCustomLeftLinkTextColorId();

    int getCustomTextColor(com.alibaba.mobileim.conversation.YWConversation conversation, boolean isLeftMsg, int defaultColor);
}
