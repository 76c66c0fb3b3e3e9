// Stand-in for the IM SDK interface CustomAdvancedChattingTitleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomAdvancedChattingTitleAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomAdvancedChattingTitleAdvice {
    android.view.View getCustomTitleView(androidx.fragment.app.Fragment fragment, android.content.Context context, android.view.LayoutInflater inflater, com.alibaba.mobileim.conversation.YWConversation conversation, android.content.Intent intent);
}
