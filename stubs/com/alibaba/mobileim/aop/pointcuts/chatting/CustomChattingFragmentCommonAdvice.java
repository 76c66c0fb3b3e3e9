// Stand-in for the IM SDK interface CustomChattingFragmentCommonAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingFragmentCommonAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods.
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingFragmentCommonAdvice {
    int getCustomBottomLayoutId(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation, android.content.Intent intent);

    void onCustomBottomLayoutInflated(androidx.fragment.app.Fragment fragment, com.alibaba.mobileim.conversation.YWConversation conversation, android.view.View view);
}
