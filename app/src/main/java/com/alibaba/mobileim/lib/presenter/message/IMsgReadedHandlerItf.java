// Stand-in for the IM SDK interface IMsgReadedHandlerItf (com.alibaba.mobileim.lib.presenter.message.IMsgReadedHandlerItf): the account's keeper of read marks: unread counts and times, read receipts to the server, offline group messages held until the read times are known; the members are those that MsgReadedHandlerMgr implements. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.lib.presenter.message;

import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.List;

public interface IMsgReadedHandlerItf {
    boolean shouldReloeadRecent();

    int getUnreadCount(String userId);

    long getUnreadMsgTimeStamp(String userId, boolean bForOnlineMsg);

    void sendMsgReadedToServer(YWConversation conversation, long msgTimeStamp);

    boolean isDataReady();

    void saveOfflineTribeMsg(long tribeId, List<IMsg> tribeMsgs);

    void onFinishPushOfflineMsg();

    boolean checkLoadRecentMessage();
}
