// Stand-in for the IM SDK interface ITribeMessageCallback (com.alibaba.mobileim.channel.event.ITribeMessageCallback): told of group (tribe) messages, system messages, invitations and read times that the channel receives. It lies in src/main/java because its members name the tree's IReadedNotify.
package com.alibaba.mobileim.channel.event;

import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IReadedNotify;
import com.alibaba.mobileim.channel.message.ITribeSysMsg;
import java.util.List;
import com.alibaba.mobileim.channel.constant.WXType;

public interface ITribeMessageCallback {
    /** Group messages with the group's unread count; a callback that keeps no count takes them as the form without it. */
    default boolean onTribeMessage(long tribeId, List<IMsg> msgItems, int unReadcount, boolean dingdong) {
        return onTribeMessage(tribeId, msgItems, dingdong);
    }

    boolean onTribeMessage(long userId, List<IMsg> items, boolean dingdong);

    boolean onTribeSysMessage(long tid, List<ITribeSysMsg> msgItems, boolean dingdong);

    boolean onTribeInvite(long tribeId, String content, int type, String recommeder, String recommederName, String mimeType, boolean dingdong);

    /** Messages of an AMP group; listeners that do not follow AMP groups ignore them. */
    default void onAmpTribeMessage(String tribeId, List<IMsg> msgItems) {
    }

    /** An operation message of an AMP group; listeners that do not follow AMP groups ignore it. */
    default void onAmpTribeOperationMessage(String tribeId, IMsg msg) {
    }

    /** An event of an AMP group; listeners that do not follow AMP groups ignore it. */
    default void onAmpTribeEvent(String tribeId, WXType.WXTribeMsgType eventType) {
    }

    void onTribeReadTime(long userId, int readTime);

    void onTribeReadTimes(List<IReadedNotify> tribeMsgs, boolean fromAcs);

    void onOtherTribeMsg(String lLoginId, String s_tbLoginId, int appId, int subType, String tribeId, boolean isByMyOwn);

}
