// Stand-in for the IM SDK class Conversation (com.taobao.tao.amp.db.model.Conversation): an AMP conversation as stored by the SDK; the values are kept and handed back (only the members that the app calls).
package com.taobao.tao.amp.db.model;

public class Conversation {
    private long lastContactTime;
    private String lastContactCode;
    private String ccode;
    private int unReadMessageNum;
    private String conversationDraft;
    private Boolean remind;

    public long getLastContactTime() {
        return lastContactTime;
    }

    public String getLastContactCode() {
        return lastContactCode;
    }

    public String getCcode() {
        return ccode;
    }

    public int getUnReadMessageNum() {
        return unReadMessageNum;
    }

    public String getConversationDraft() {
        return conversationDraft;
    }

    /** Whether new messages remind; null when never set. */
    public Boolean isRemind() {
        return remind;
    }
}
