// Stand-in for the IM SDK interface CustomChattingTitleAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingTitleAdvice {
    boolean needHideTitleView(androidx.fragment.app.Fragment fragment,com.alibaba.mobileim.conversation.YWConversation ywConversation);

    android.view.View getCustomTitleView(androidx.fragment.app.Fragment fragment,android.content.Context context,android.view.LayoutInflater inflater,com.alibaba.mobileim.conversation.YWConversation ywConversation);
}
