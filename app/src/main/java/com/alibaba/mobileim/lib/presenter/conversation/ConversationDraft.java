// Stand-in for the IM SDK class ConversationDraft (com.alibaba.mobileim.lib.presenter.conversation.ConversationDraft): the unsent text of a conversation (the tree's YWConversationDraft, kept in memory).
package com.alibaba.mobileim.lib.presenter.conversation;

public class ConversationDraft extends com.alibaba.mobileim.conversation.YWConversationDraft {
    private String content;

    public ConversationDraft() {
        this("");
    }

    public ConversationDraft(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }
}
