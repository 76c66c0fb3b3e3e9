// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationContent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class ConversationContent {
    private Object mConversationName;
    private Object mHeadUrl;
    private int mUnReadNumber;
    private MessageSummary mLastMessageSummary;
    private Object mReadOffsetTime;
    private Object mDraft;
    private Object mLastAtMeMessageCode;
    private Object mAtMessageType;
    public Object getAtMessageType() { return mAtMessageType; }
    public Object getConversationName() { return mConversationName; }
    public Object getDraft() { return mDraft; }
    public Object getLastAtMeMessageCode() { return mLastAtMeMessageCode; }
    public MessageSummary getLastMessageSummary() { return mLastMessageSummary; }
    public Object getReadOffsetTime() { return mReadOffsetTime; }
    public Object getUnReadNumber() { return mUnReadNumber; }
    public void setConversationName(Object p0) { this.mConversationName = p0; }
    public void setHeadUrl(Object p0) { this.mHeadUrl = p0; }
    public void setLastMessageSummary(MessageSummary p0) { this.mLastMessageSummary = p0; }
    public void setUnReadNumber(int p0) { this.mUnReadNumber = p0; }
}
