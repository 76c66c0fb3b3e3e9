// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfDeleteConversationMessage {
    private CharSequence mConversationCode;
    public CharSequence getConversationCode() { return mConversationCode; }
    public void setConversationCode(String p0) { Object v = p0; if (v instanceof CharSequence) { this.mConversationCode = (CharSequence) v; } }
}
