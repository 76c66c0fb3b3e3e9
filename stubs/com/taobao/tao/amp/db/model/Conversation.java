// Stand-in for the IM SDK class Conversation (com.taobao.tao.amp.db.model.Conversation): only the members that the app calls.
package com.taobao.tao.amp.db.model;

@SuppressWarnings("unchecked")
public class Conversation {
    private long lastContactTime;
    private Object ccode;
    private Object conversationDraft;

    public long getLastContactTime() {
        return lastContactTime;
    }

    public void getLastContactCode() {
    }

    public <T> T getCcode() {
        return (T) ccode;
    }

    public void getUnReadMessageNum() {
    }

    public <T> T getConversationDraft() {
        return (T) conversationDraft;
    }

    public void isRemind() {
    }
}
