// Stand-in for the IM SDK interface IYWConversationModel (com.alibaba.mobileim.conversation.IYWConversationModel):
// a conversation as the app hands it in (history written into the local table): its id, kind, draft, latest
// message and author, times, unread count and extra data (only the members that the app calls).
package com.alibaba.mobileim.conversation;

public interface IYWConversationModel {
    String getConversationId();

    YWConversationType getConversationType();

    /** The unsent text (the conversation's draft object). */
    <T> T getConversationDraft();

    String getExtraData();

    String getLatestAuthorId();

    String getLatestAuthorName();

    String getLatestContent();

    long getLatestMsgTime();

    YWMessage getLatestMessage();

    int getUnreadCount();

    long getMsgReadTimeStamp();

    long getSetTopTime();

    /** The ids of the service (shop) accounts the conversation gathers. */
    String[] getEServiceUserIds();
}
