// Stand-in for the IM SDK interface ITribeSysMsg (com.alibaba.mobileim.channel.message.ITribeSysMsg): a group (tribe) system message.
package com.alibaba.mobileim.channel.message;

public interface ITribeSysMsg {
    String getChangerId();

    int getTribeSysMsgType();

    String getTribeName();

    String getTribeInfo();

    String getChangerName();

    String getMasterId();

    boolean isAccepted();

    boolean isIgnored();

    String getRecommender();

    boolean isRecFriend();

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
