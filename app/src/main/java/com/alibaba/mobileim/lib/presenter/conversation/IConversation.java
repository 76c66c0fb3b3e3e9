// Stand-in for the IM SDK interface IConversation (com.alibaba.mobileim.lib.presenter.conversation.IConversation): a
// conversation's own side, as the tree's Conversation gives it: its id, input status, read time, and the keeping of its
// messages and unread counts; the list it belongs to hears it join and leave. It names the tree's Message, so it stays
// in src/main/java.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.lib.model.message.Message;

import java.util.List;

public interface IConversation {
    String getConversationId();

    void sendInputStatus(WXType.WXInpuState state);

    long getMsgReadTimeStamp();

    void setMsgReadTimeStamp(long readTimeStamp);

    void setSyncState(boolean readMsg, IWxCallback callback);

    void cancelLoadMessage(String conversationId, Object o, IWxCallback callback);

    void resetMessage(YWMessage msg);

    void updateMessage(Message entity, boolean isRefresh);

    void addUnreadCountChangeListener(IUnreadCountChangeListener listener);

    void removeUnreadCountChangeListeners(IUnreadCountChangeListener listener);

    void updateAtMsgInConversationRead(String lid);

    void updateAtMsgRead(YWMessage msg, String lid);

    void updateAtMsgsRead(List<YWMessage> msgs, String lid);

    void updateMessageReadStatus(YWConversation conversation, long msgId);

    void addFailedInternalMessageLocally(YWConversation conversation, YWMessage message);

    void updateCustomMessageExtraData(YWConversation conversation, YWMessage msg);

    /** The list of conversations hears a conversation join it and leave it. */
    interface IConversationListListener {
        void onSelfAdded(IConversation conversation);

        void onSelfRemoved(IConversation conversation);
    }
}
