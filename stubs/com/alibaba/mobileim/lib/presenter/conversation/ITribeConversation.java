// Stand-in for the IM SDK interface ITribeConversation (com.alibaba.mobileim.lib.presenter.conversation.ITribeConversation): a group (tribe) conversation's own side.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWMessage;

public interface ITribeConversation {
    long getTribeId();

    void setLatestUnreadAtMessage(YWMessage msg);

    void setLatestUnreadAtMsgId(long latestUnreadAtMsgId);

    void setHasUnreadAtMsg(boolean hasUnreadAtMsg);

    boolean onQuiteTribe(String userName);

    String getConversationId();

    /** A message listener of a group conversation that is also told when the user quits the group. */
    public interface ITribeConversationListener extends com.alibaba.mobileim.conversation.IYWMessageListener {
        void onTribeQuit(String userName);
    }

    String getLatestAuthorName();

    String getLatestAuthorId();

    boolean isTribeBlocked();
}
