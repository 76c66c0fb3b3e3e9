// Stand-in for the IM SDK interface IChattingReply (com.alibaba.mobileim.ui.chat.widget.IChattingReply): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.ui.chat.widget;

public interface IChattingReply {
    default void onSelectPeople() {
    }

    default void onReplyBarClick() {
    }

    default void onStartRecordAudio() {
    }

    default void onPrepareMsg(int p0) {
    }

    default void stopPrepareMsg(int p0) {
    }

    default void sendMessage(com.alibaba.mobileim.conversation.YWMessage p0) {
    }
}
