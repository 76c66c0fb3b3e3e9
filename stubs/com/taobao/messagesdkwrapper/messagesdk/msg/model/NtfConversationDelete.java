// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfConversationDelete {
    public String getConversationCode() { return null; }
    public void setConversationCode(Object p0) { }
}
