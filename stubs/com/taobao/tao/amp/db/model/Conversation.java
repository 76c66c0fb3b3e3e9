// Stand-in for the IM SDK class Conversation (com.taobao.tao.amp.db.model.Conversation): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.db.model;

@SuppressWarnings("unchecked")
public class Conversation {
    private long lastContactTime;
    private Object lastContactCode;
    private String ccode;
    private Object conversationDraft;

    public long getLastContactTime() {
        return lastContactTime;
    }

    public <T> T getLastContactCode() {
        return (T) lastContactCode;
    }

    public String getCcode() {
        return ccode;
    }

    public void getUnReadMessageNum() {
    }

    public <T> T getConversationDraft() {
        return (T) conversationDraft;
    }

    public void isRemind() {
    }
}
