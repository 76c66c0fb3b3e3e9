// Stand-in for the IM SDK interface CustomChattingReplyBarOperationAdvice (com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarOperationAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts; the kit asks it through these methods (only the members that the app calls).
package com.alibaba.mobileim.aop.pointcuts.chatting;

public interface CustomChattingReplyBarOperationAdvice {
    default void setVisibility(int p0) {
    }

    default void hideReplyBarShowMenuButton() {
    }

    default void showReplyBarShowMenuButton() {
    }

    void initReplyBar(androidx.fragment.app.Fragment fragment, android.view.View chattingReplyBar, com.alibaba.mobileim.conversation.YWConversation conversation);
}
