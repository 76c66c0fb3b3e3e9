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

    /** The message's extra info; a message that keeps none has none. */
    default Map<String, String> getMsgExInfo() {
        return null;
    }

    String getAuthorName();

    /** The @ flag; 0 for a message that @s no one. */
    default int getAtFlag() {
        return 0;
    }

    /** How the message is shown; a message that keeps no show type has none. */
    default YWEnum.MessageShowType getShowType() {
        return null;
    }

    /** Sets how the message is shown; a message that keeps no show type ignores it. */
    default void setShowType(YWEnum.MessageShowType showType) {
    }

    /** The id the server gave the message; a message that keeps no other has its own id. */
    default long getRealMsgId() {
        return getMsgId();
    }

    /** The members the message @s; a message that keeps none has none. */
    default List<HashMap<String, String>> getAtMemberList() {
        return null;
    }

    String getFrom();

    /** The sub-type of a custom message; 0 for the rest. */
    default int getCustomMsgSubType() {
        return 0;
    }

    /** The ids the message @s; a message that keeps none has none. */
    default List<String> getAtUserList() {
        return null;
    }

    /** The message time in milliseconds (getTime() is in seconds). */
    default long getMillisecondTime() {
        return getTime() * 1000;
    }

    List<String> getSecurityTips();

    byte[] getBlob();

    /** Whether an @-message was read; a message that keeps no such mark was not. */
    default boolean isAtMsgHasRead() {
        return false;
    }

    /** Sent (0) or received; a message that keeps no direction counts as sent. */
    default int getDirection() {
        return 0;
    }

    /** The read status; 0 (unread) for a message that keeps none. */
    default int getMsgReadStatus() {
        return 0;
    }

    /** Sets the read status; messages that keep none ignore it. */
    default void setMsgReadStatus(int readState) {
    }

    /** Whether an @-message was acknowledged; a message that keeps no such mark was not. */
    default boolean isAtMsgAck() {
        return false;
    }

    /** Marks an @-message read; messages that keep no such mark ignore it. */
    default void setAtMsgHasRead(boolean atMsgHasRead) {
    }

    int getSecurity();

    /** Who acknowledged an @-message; none for a message that keeps no such mark. */
    default String getAtMsgAckUid() {
        return null;
    }

    /** The uuid of an @-message acknowledgement; none for a message that keeps no such mark. */
    default String getAtMsgAckUUid() {
        return null;
    }
}
