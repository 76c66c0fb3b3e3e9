// Stand-in for the IM SDK interface IYWMessageModel (com.alibaba.mobileim.conversation.IYWMessageModel): iywmessage model: the members the app calls.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.conversation.YWMessageType.SendState;

public interface IYWMessageModel {
    int getSubType();

    long getMsgId();

    String getContent();

    String getConversationId();

    int getAtFlag();

    long getTime();

    YWMessageType.SendState getHasSend();

    int getMsgReadStatus();

    String getAuthorAppkey();

    String getAuthorUserId();

    String getAuthorUserName();

    boolean getIsLocal();

    boolean getNeedSave();

    YWMessageBody getMessageBody();
}
