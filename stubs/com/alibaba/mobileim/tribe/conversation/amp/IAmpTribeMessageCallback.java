// Stand-in for the IM SDK interface IAmpTribeMessageCallback (com.alibaba.mobileim.tribe.conversation.amp.IAmpTribeMessageCallback): told by the AMP bridge of group (tribe) events, operation messages and new messages of a group.
package com.alibaba.mobileim.tribe.conversation.amp;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.message.IMsg;

import java.util.List;

public interface IAmpTribeMessageCallback {
    void onAmpTribeEvent(String tribeId, WXType.WXTribeMsgType type);

    void onAmpTribeOperationMessage(String tribeId, IMsg msg);

    void onAmpTribeMessage(String tribeId, List<IMsg> msgs);
}
