// Stand-in for the IM SDK class ConversationModel (com.alibaba.mobileim.lib.model.conversation.ConversationModel): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.lib.model.conversation;

@SuppressWarnings("unchecked")
public class ConversationModel {
    private long latestOpTime;
    private int localUnreadCount;
    private long setTopTime;
    private long msgReadTimeStamp;
    private Object latestMsgTime;
    private java.util.List conversationUnreadChangeListeners;
    private String conversationName;
    private Object conversationDraft;
    private Object contentValues;
    private int unReadCount;
    private Object tribeId;
    private boolean supportConversation;
    private String content;
    private com.alibaba.mobileim.conversation.YWConversationType conversationType;
    private boolean top;
    private boolean unreadCount;
    private long latestTime;
    private Object lastestMessage;
    private String latestAuthorId;
    private String latestAuthorName;
    private long messageTime;
    private String[] userIds;
    private Object extraData;
    private Object conversationSubType;
    private Object extraData1;
    private Object extraData2;
    private String conversationId;
    private String[] contactLids;

    public long getLatestOpTime() {
        return latestOpTime;
    }

    public void setLatestOpTime(long p0) {
        this.latestOpTime = p0;
    }

    public void setLocalUnreadCount(int p0) {
        this.localUnreadCount = p0;
    }

    public void setSetTopTime(long p0) {
        this.setTopTime = p0;
    }

    public int getLocalUnreadCount() {
        return localUnreadCount;
    }

    public long getMsgReadTimeStamp() {
        return msgReadTimeStamp;
    }

    public void setMsgReadTimeStamp(long p0) {
        this.msgReadTimeStamp = p0;
    }

    public <T> T getLatestMsgTime() {
        return (T) latestMsgTime;
    }

    public java.util.List getConversationUnreadChangeListeners() {
        return conversationUnreadChangeListeners;
    }

    public void setConversationName(String p0) {
        this.conversationName = p0;
    }

    public Object getConversationDraft() {
        return conversationDraft;
    }

    public <T> T getContentValues() {
        return (T) contentValues;
    }

    public void setConversationDraft(Object p0) {
        this.conversationDraft = p0;
    }

    public void setUnReadCount(int p0) {
        this.unReadCount = p0;
    }

    public <T> T getTribeId() {
        return (T) tribeId;
    }

    public boolean isSupportConversation() {
        return supportConversation;
    }

    public String getConversationName() {
        return conversationName;
    }

    public String getContent() {
        return content;
    }

    public void setConversationId(String p0) {
        this.conversationId = p0;
    }

    public void setConversationType(com.alibaba.mobileim.conversation.YWConversationType p0) {
        this.conversationType = p0;
    }

    public boolean isTop() {
        return top;
    }

    public boolean getUnreadCount() {
        return unreadCount;
    }

    public long getLatestTime() {
        return latestTime;
    }

    public Object getLastestMessage() {
        return lastestMessage;
    }

    public long getSetTopTime() {
        return setTopTime;
    }

    public void setLatestAuthorId(String p0) {
        this.latestAuthorId = p0;
    }

    public void setLatestAuthorName(String p0) {
        this.latestAuthorName = p0;
    }

    public void setContent(String p0) {
        this.content = p0;
    }

    public void setLastestMessage(Object p0) {
        this.lastestMessage = p0;
    }

    public void setMessageTime(long p0) {
        this.messageTime = p0;
    }

    public String getLatestAuthorName() {
        return latestAuthorName;
    }

    public String getLatestAuthorId() {
        return latestAuthorId;
    }

    public com.alibaba.mobileim.conversation.YWConversationType getConversationType() {
        return conversationType;
    }

    public String[] getUserIds() {
        return userIds;
    }

    public <T> T getExtraData() {
        return (T) extraData;
    }

    public <T> T getConversationSubType() {
        return (T) conversationSubType;
    }

    public <T> T getExtraData1() {
        return (T) extraData1;
    }

    public <T> T getExtraData2() {
        return (T) extraData2;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String[] getContactLids() {
        return contactLids;
    }

    public void setUserIds(String[] p0) {
        this.userIds = p0;
    }
}
