// Stand-in for the IM SDK interface CustomMessageViewWithoutHeadAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomMessageViewWithoutHeadAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomMessageViewWithoutHeadAdvice {
    android.view.View getCustomMessageViewWithoutHead(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWMessage message, com.alibaba.mobileim.conversation.YWConversation conversation);
}
