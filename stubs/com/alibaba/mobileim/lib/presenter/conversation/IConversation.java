// Stand-in for the IM SDK interface IConversation (com.alibaba.mobileim.lib.presenter.conversation.IConversation): a conversation's own side: its id, input status and read time.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.constant.WXType;

public interface IConversation {
    String getConversationId();

    void sendInputStatus(WXType.WXInpuState state);

    long getMsgReadTimeStamp();

    void setMsgReadTimeStamp(long readTimeStamp);

    public interface IConversationListListener {
    }
}
