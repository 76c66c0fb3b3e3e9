// Stand-in for the IM SDK interface INormalChattingDetailView (com.alibaba.mobileim.kit.chat.view.INormalChattingDetailView): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.view;

public interface INormalChattingDetailView extends IChattingDetailView {
    default void cancelAnimation() {
    }

    default void setUnReadCount(int p0) {
    }

    default void setConversationName(String p0) {
    }

    default void playAudio(com.alibaba.mobileim.conversation.YWMessage p0, android.view.View p1, int p2) {
    }
}
