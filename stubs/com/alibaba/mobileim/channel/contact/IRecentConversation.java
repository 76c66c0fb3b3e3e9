// Stand-in for the IM SDK interface IRecentConversation (com.alibaba.mobileim.channel.contact.IRecentConversation): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.contact;

public interface IRecentConversation {
    boolean isDeleted();

    String getLongContactId();

    com.alibaba.mobileim.channel.message.IMsg getLatestMsg();

    long getLatestMsgTime();

    int getUnreadCount();

    boolean isTribe();

    long getUnreadTimeStamp();

    boolean isTop();

    long getSetTopTime();
}
