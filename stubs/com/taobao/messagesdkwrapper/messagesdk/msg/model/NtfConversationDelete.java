// Stand-in for the message SDK class com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete (outside
// code, not in the tree): the notice that a conversation was deleted (its code). It keeps the value set on it.
package com.taobao.messagesdkwrapper.messagesdk.msg.model;

public class NtfConversationDelete {

    private String conversationCode;

    public NtfConversationDelete() {
    }

    public NtfConversationDelete(String conversationCode) {
        this.conversationCode = conversationCode;
    }

    public String getConversationCode() { return conversationCode; }
    public void setConversationCode(String conversationCode) { this.conversationCode = conversationCode; }
}
