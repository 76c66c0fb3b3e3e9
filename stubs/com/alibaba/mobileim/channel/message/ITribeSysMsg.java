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

    boolean isHint();

    long getMsgId();

    long getTime();

    int getSubType();

    String getAuthorId();

    String getAuthorName();

    String getContent();
}
