// Stand-in for the IM SDK interface IYWConversationModel (com.alibaba.mobileim.conversation.IYWConversationModel): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.conversation;

public interface IYWConversationModel {
    default String getConversationId() {
        return null;
    }

    default com.alibaba.mobileim.conversation.YWConversationType getConversationType() {
        return null;
    }

    default <T> T getConversationDraft() {
        return null;
    }

    default void getExtraData() {
    }

    default void getLatestAuthorId() {
    }

    default void getLatestAuthorName() {
    }

    default void getLatestContent() {
    }

    default void getLatestMsgTime() {
    }

    default void getLatestMessage() {
    }

    default void getUnreadCount() {
    }

    default void getMsgReadTimeStamp() {
    }

    default void getSetTopTime() {
    }

    default void getEServiceUserIds() {
    }
}
