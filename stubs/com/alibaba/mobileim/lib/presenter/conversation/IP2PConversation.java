// Stand-in for the IM SDK interface IP2PConversation (com.alibaba.mobileim.lib.presenter.conversation.IP2PConversation):
// a one-to-one conversation's own side: the id of the peer its messages go to (the tree's P2PConversation
// gives it). The callers name it in its own package, without an import.
package com.alibaba.mobileim.lib.presenter.conversation;

public interface IP2PConversation {
    /** The id of the peer the conversation's messages go to. */
    String getTargetId();

    /** The name of the latest message's author. */
    String getLatestAuthorName();

    /** The id of the latest message's author. */
    String getLatestAuthorId();
}
