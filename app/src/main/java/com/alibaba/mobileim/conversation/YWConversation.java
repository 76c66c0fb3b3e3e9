// Stand-in for the IM SDK class YWConversation (com.alibaba.mobileim.conversation.YWConversation): a conversation as the IM kit sees it; the app's conversation classes give each part. It lies in src/main/java because it names the tree's YWConversationDraft.
package com.alibaba.mobileim.conversation;

import java.util.List;
import com.alibaba.mobileim.channel.event.IWxCallback;

public abstract class YWConversation {
    public abstract String getConversationId();

    public abstract YWConversationType getConversationType();

    public abstract YWConversationBody getConversationBody();

    public abstract YWMessageLoader getMessageLoader();

    public abstract YWMessageSender getMessageSender();

    public abstract YWConversationDraft getConversationDraft();

    public abstract void saveDraft();

    public abstract boolean isTop();

    public abstract int getUnreadCount();

    public abstract boolean isMessageTimeVisible();

    public abstract void setMessageTimeVisible(boolean visible);

    public abstract YWMessage getLastestMessage();

    public abstract String getLatestMessageAuthorId();

    public abstract String getLatestMessageAuthorAppKey();

    public abstract long getLatestTime();

    public abstract long getLatestTimeInMillisecond();

    public abstract long getLatestOperationTime();

    public abstract void setLatestOperationTime(long time);

    public abstract YWMessage getLatestUnreadAtMsg();

    public abstract List<YWMessage> getAtMsgInConversation(String lid, int direction);

    public abstract List<YWMessage> getUnreadAtMsgInConversation(String lid);

    public abstract void getMsgReadedStatusFromServer(YWMessage msg, IWxCallback callback);

    public abstract void getAtMsgReadUnReadCount(List<YWMessage> msgs, IWxCallback callback);

    public abstract void getAtMsgReadUnreadTribeMemberList(YWMessage msg, IWxCallback callback);

    public abstract void sendAtMsgReadAckBatch(List<YWMessage> msgs, IWxCallback callback);

    public abstract void reSendMsg(YWMessage msg, long timeoutInMilliseconds, IWxCallback callback);

    public abstract String getLatestContent();

    public abstract String[] getContactLids();

    public abstract String getConversationName();

    public abstract void addUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    public abstract void removeUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    public abstract void setMsgReadedStatusToServer(YWMessage msg, IWxCallback callback);

    public abstract void setMsgReadedStatusToServer(List<YWMessage> msgs, IWxCallback callback);

    public abstract void getMsgReadedStatusFromServer(List<YWMessage> msgs, IWxCallback callback);

    public abstract void sendAtMsgReadAck(YWMessage msg, IWxCallback callback);

    public abstract void getAtMsgReadUnReadCount(YWMessage msg, IWxCallback callback);

    public abstract void getAtMsgReadUnreadList(YWMessage msg, IWxCallback callback);

    public abstract boolean hasUnreadAtMsg();

    public abstract boolean isP2PConversation();

    public abstract String getLatestEServiceContactId();

    public abstract YWConversationDraft createDraft();

    public abstract YWConversationDraft createDraft(String content, long timeTick);

    /** Keeps the unsent text of this conversation; the conversation classes that keep drafts take it. */
    public void setConversationDraft(YWConversationDraft draft) {
    }
}
