// Stand-in for the IM SDK interface IP2PMessageCallback (com.alibaba.mobileim.channel.event.IP2PMessageCallback): told of one-to-one messages, read times and checks that the channel receives. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IReadedNotify;
import java.util.List;
import java.util.Map;

public interface IP2PMessageCallback {
    boolean onPushMessage(String cntId, List<IMsg> oMsgs, boolean isLatest);

    boolean onPushMessages(Map<String, List<IMsg>> messages, boolean isLatest);

    void onConversationAccountChanged(String account);

    void onInputStatus(byte status, String contactId);

    void onMsgFilter(long msgId, String info);

    void onMsgSecurity(long msgId, String info, List<String> items, int flag);

    void onNeedAuthCheck(long id, String contactId, String info);

    void onPushSyncContactMsg(String contactId, IMsg msg, boolean isLatest);

    void onReadTime(String cntId, int unReadCount);

    void onReadTimes(List<IReadedNotify> oReadTimesData, boolean isLatest);

    /** The peer has read these messages; a callback that does not care ignores it. */
    default void onMsgReallyReaded(List<IMsg> msgs, String fromId) {
    }
}
