// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfConversationDelete {
    private String mConversationCode;
    public String getConversationCode() { return mConversationCode; }
    public void setConversationCode(Object p0) { Object v = p0; if (v instanceof String) { this.mConversationCode = (String) v; } }
}
