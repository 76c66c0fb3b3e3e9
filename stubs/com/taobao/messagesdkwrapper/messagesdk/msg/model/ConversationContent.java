// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationContent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class ConversationContent {
    public Object getAtMessageType() { return null; }
    public Object getConversationName() { return null; }
    public Object getDraft() { return null; }
    public Object getLastAtMeMessageCode() { return null; }
    public MessageSummary getLastMessageSummary() { return null; }
    public Object getReadOffsetTime() { return null; }
    public Object getUnReadNumber() { return null; }
    public void setConversationName(Object p0) { }
    public void setHeadUrl(Object p0) { }
    public void setLastMessageSummary(MessageSummary p0) { }
    public void setUnReadNumber(int p0) { }
}
