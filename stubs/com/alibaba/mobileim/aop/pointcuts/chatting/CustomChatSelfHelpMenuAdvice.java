// Stand-in for the IM SDK interface CustomChatSelfHelpMenuAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChatSelfHelpMenuAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChatSelfHelpMenuAdvice {
    android.view.View getCustomSelfHelpMenu(androidx.fragment.app.Fragment fragment,com.alibaba.mobileim.conversation.YWConversation conversation);
}
