// Stand-in for the IM SDK interface CustomChattingSystemTipsLayoutAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingSystemTipsLayoutAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingSystemTipsLayoutAdvice {
    void configureChattingSystemTipsLayout(androidx.fragment.app.Fragment fragment, android.widget.BaseAdapter baseAdapter, com.alibaba.mobileim.conversation.YWMessage message, com.alibaba.mobileim.conversation.YWConversation conversation, android.view.View holder);
}
