// Stand-in for the IM SDK class AMPTribeConversation (com.alibaba.mobileim.tribe.conversation.amp.AMPTribeConversation): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.tribe.conversation.amp;

public class AMPTribeConversation {
    private boolean temp;
    private Object conversationDraft;
    private String conversationName;
    private boolean isAmpRemind;
    private String parentConversationId;

    public void setTemp(boolean p0) {
        this.temp = p0;
    }

    public void setConversationDraft(Object p0) {
        this.conversationDraft = p0;
    }

    public void setConversationName(String p0) {
        this.conversationName = p0;
    }

    public void setIsAmpRemind(boolean p0) {
        this.isAmpRemind = p0;
    }

    public String getParentConversationId() {
        return parentConversationId;
    }
}
