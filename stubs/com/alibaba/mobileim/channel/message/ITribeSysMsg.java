// Stand-in for the IM SDK interface ITribeSysMsg (com.alibaba.mobileim.channel.message.ITribeSysMsg): a group (tribe) system message.
package com.alibaba.mobileim.channel.message;

public interface ITribeSysMsg {
    String getChangerId();

    int getTribeSysMsgType();

    String getTribeName();

    String getTribeInfo();

    String getChangerName();

    String getMasterId();

    /** The group's manager; none for a message that keeps no manager. */
    default String getManagerId() {
        return null;
    }

    /** Whether the invitation was accepted; a message that keeps no such mark was not. */
    default boolean isAccepted() {
        return false;
    }

    /** Whether the invitation was ignored; a message that keeps no such mark was not. */
    default boolean isIgnored() {
        return false;
    }

    /** Who recommended; none for a message that keeps no recommender. */
    default String getRecommender() {
        return null;
    }

    /** Whether it recommends a friend; a message that keeps no such mark does not. */
    default boolean isRecFriend() {
        return false;
    }

    /** Whether the system message is only a hint line; messages that keep no such mark are not. */
    default boolean isHint() {
        return false;
    }

    long getMsgId();

    long getTime();

    int getSubType();

    String getAuthorId();

    String getAuthorName();

    String getContent();
}
