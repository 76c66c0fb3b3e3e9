// Stand-in for the IM SDK interface IMsg (com.alibaba.mobileim.channel.message.IMsg): a chat message as the SDK's channel sees it.
package com.alibaba.mobileim.channel.message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.mobileim.channel.YWEnum;

public interface IMsg {
    int getSubType();

    long getMsgId();

    String getContent();

    String getAuthorId();

    long getTime();

    Map<String, String> getMsgExInfo();

    String getAuthorName();

    int getAtFlag();

    YWEnum.MessageShowType getShowType();

    void setShowType(YWEnum.MessageShowType showType);

    long getRealMsgId();

    List<HashMap<String, String>> getAtMemberList();

    String getFrom();

    int getCustomMsgSubType();

    List<String> getAtUserList();

    /** The message time in milliseconds (getTime() is in seconds). */
    default long getMillisecondTime() {
        return getTime() * 1000;
    }

    List<String> getSecurityTips();

    byte[] getBlob();

    boolean isAtMsgHasRead();

    int getDirection();

    int getMsgReadStatus();

    boolean isAtMsgAck();

    /** Marks an @-message read; messages that keep no such mark ignore it. */
    default void setAtMsgHasRead(boolean atMsgHasRead) {
    }

    int getSecurity();

    String getAtMsgAckUid();

    String getAtMsgAckUUid();
}
