// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationContent (outside
// code, not in the tree): what a conversation shows (name, head picture, unread count, last message, read offset,
// draft, last message that mentions the user). It keeps the values set on it.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class ConversationContent {

    private String conversationName;
    private String headUrl;
    private int unReadNumber;
    private MessageSummary lastMessageSummary;
    private long readOffsetTime;
    private String draft;
    private MsgCode lastAtMeMessageCode;
    private int atMessageType;

    public String getConversationName() { return conversationName; }
    public void setConversationName(String conversationName) { this.conversationName = conversationName; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public int getUnReadNumber() { return unReadNumber; }
    public void setUnReadNumber(int unReadNumber) { this.unReadNumber = unReadNumber; }
    public MessageSummary getLastMessageSummary() { return lastMessageSummary; }
    public void setLastMessageSummary(MessageSummary lastMessageSummary) { this.lastMessageSummary = lastMessageSummary; }
    public long getReadOffsetTime() { return readOffsetTime; }
    public void setReadOffsetTime(long readOffsetTime) { this.readOffsetTime = readOffsetTime; }
    public String getDraft() { return draft; }
    public void setDraft(String draft) { this.draft = draft; }
    public MsgCode getLastAtMeMessageCode() { return lastAtMeMessageCode; }
    public void setLastAtMeMessageCode(MsgCode lastAtMeMessageCode) { this.lastAtMeMessageCode = lastAtMeMessageCode; }
    public int getAtMessageType() { return atMessageType; }
    public void setAtMessageType(int atMessageType) { this.atMessageType = atMessageType; }
}
